/*
 * Callback contract for a learning list: implementers must handle item taps, while content toggles
 * and article taps default to doing nothing.
 */
package de.aldevo.split.core.listeners

import android.view.View
import de.aldevo.split.modules.learning.datasource.models.lessons.LearnLesson

/**
 * Learning item RecyclerView click listener
 */
interface OnListInteractionListener {

    fun onListInteraction(position: Int)

    fun onToggleShowContent(position: Int, lesson: LearnLesson) {

    }

    fun onArticleInteraction(position: Int, img_thumb: View) {

    }
}
