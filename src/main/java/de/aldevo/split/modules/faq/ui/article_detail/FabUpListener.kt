package de.aldevo.split.modules.faq.ui.article_detail

import android.view.View

import kotlinx.android.synthetic.main.activity_article_detail.*

/**
 * Scrolls the article back to its top.
 */
class FabUpListener(private val activity: ArticleDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.scrollview.smoothScrollTo(0, 0)
    }
}
