/*
 * Smoothly scrolls the activity's scroll view back to x 0, y 0 on each tap, looking the view up by
 * id every time instead of holding it.
 */
package de.aldevo.split.modules.learning.ui.articles.learning_article_detail

import android.view.View

import de.aldevo.split.R
import de.aldevo.split.common.widgets.CustomNestedScrollView

/**
 * Scrolls the article back to its top.
 */
class ScrollToTopClickListener(private val activity: LearnArticleDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.findViewById<CustomNestedScrollView>(R.id.scrollview).smoothScrollTo(0, 0)
    }
}
