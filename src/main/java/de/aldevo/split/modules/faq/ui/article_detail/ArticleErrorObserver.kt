package de.aldevo.split.modules.faq.ui.article_detail

import androidx.lifecycle.Observer

/**
 * Shows the connection snackbar when the article could not be loaded; retry fetches it again.
 */
class ArticleErrorObserver(private val activity: ArticleDetailActivity) : Observer<String> {

    override fun onChanged(error: String?) {
        activity.displayNoConnection { activity.fetchArticle() }
    }
}
