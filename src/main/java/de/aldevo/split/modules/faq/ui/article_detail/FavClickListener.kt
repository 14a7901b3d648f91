package de.aldevo.split.modules.faq.ui.article_detail

import android.view.View

import de.aldevo.split.modules.faq.datasource.models.articles.Article

/**
 * Toggles the article's favourite flag. The updated article comes back through articleResult,
 * which redraws the heart.
 */
class FavClickListener(
    private val activity: ArticleDetailActivity,
    private val article: Article
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val isFav = if (activity.mIsFav == 1) 0 else 1
        activity.faqViewModel?.updateIsFavArticle(activity.instanceId, article.id.toInt(), isFav) {}
    }
}
