package de.aldevo.split.modules.faq.ui.article_detail

import androidx.lifecycle.Observer

import de.aldevo.split.common.extensions.addUserReadingTime
import de.aldevo.split.modules.faq.datasource.models.articles.Article
import de.aldevo.split.modules.faq.eventbus.UpdateRemoteContentEvent

/**
 * Fills the article screen. The content is built on the first load and again after a tag search
 * picked another article; initTags clears the content block, so it runs before the blocks are
 * added. That load also marks the article read, and the first time it is read its duration is
 * added to the user's reading time. Later results (favourite or read changes) only redraw the
 * heart. Every result is passed on so the article lists show the same flags.
 */
class ArticleResultObserver(private val activity: ArticleDetailActivity) : Observer<Article> {

    override fun onChanged(article: Article?) {
        if (article != null) {
            if (activity.mIsFirstTime || activity.mIsArticleIdChanged) {
                activity.mIsFirstTime = false
                activity.mIsArticleIdChanged = false

                activity.initUI(article)
                activity.initSubDescription(article.duration, article.read, article.attachments)
                activity.initTags(article.tags)
                activity.initContentBlock(article.blocks)
                activity.initAttachmentList(article.attachments)

                val isFirstRead = article.isRead == 0
                activity.faqViewModel?.setReadArticle(activity.instanceId, article) { success ->
                    if (success && isFirstRead) {
                        activity.prefs.addUserReadingTime(article.duration ?: 0L)
                    }
                }
            }
            activity.observeIsFavValue(article)
            UpdateRemoteContentEvent.INSTANCE.onUpdateArticle(article)
        }
    }
}
