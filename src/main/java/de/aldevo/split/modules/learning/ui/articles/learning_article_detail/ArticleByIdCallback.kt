package de.aldevo.split.modules.learning.ui.articles.learning_article_detail

import de.aldevo.split.common.extensions.getDeviceToken
import de.aldevo.split.modules.learning.datasource.models.Article.LearnArticle

/**
 * Fills the article screen once the article arrives and marks it read on the server. initTags
 * clears the content block, so it runs before the blocks are added. A null article means the
 * request failed, and the retry fetches it again.
 */
class ArticleByIdCallback(private val activity: LearnArticleDetailActivity) : (LearnArticle?) -> Unit {

    override fun invoke(article: LearnArticle?) {
        if (article != null) {
            activity.mArticle = article
            activity.initUI(article)
            activity.initSubDescription(article.duration, article.read, null)
            activity.initTags(null)
            activity.initContentBlock(article.blocks)
            activity.initAttachmentList(null)
            activity.observeIsFavValue(article)

            activity.learningViewModel?.setReadArticle(
                activity.instanceId,
                activity.prefs.getDeviceToken()!!,
                activity.lessonId,
                activity.articleId
            ) {}
        } else {
            activity.displayNoConnection { activity.fetchArticle() }
        }
    }
}
