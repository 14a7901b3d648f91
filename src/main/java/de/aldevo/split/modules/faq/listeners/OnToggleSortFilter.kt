/*
 * Callback contract for changing the sort order, given the sort key, the calling activity and the
 * direction.
 */
package de.aldevo.split.modules.faq.listeners

import androidx.appcompat.app.AppCompatActivity

interface OnToggleSortFilter {
    fun toggleSorting(sortingCase: String?, fromActivity: AppCompatActivity, isDescendingSorted: Boolean)
}
