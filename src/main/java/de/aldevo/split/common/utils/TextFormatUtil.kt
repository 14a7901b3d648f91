/*
 * Builds a count label such as "2 <topics> / 1 <article>", picking singular or plural strings and
 * leaving out parts whose count is zero.
 */
package de.aldevo.split.common.utils

import android.content.Context

import de.aldevo.split.R

object TextFormatUtil {

    fun getTopicArticleCount(context: Context, topicCount: Int, articleCount: Int): String {
        var topicArticleCount = ""

        // Counts of 0 or 1 use the singular string; only counts above 1 use the plural.
        val topicTitle: String =
                if (topicCount > 1) context.getString(R.string.txt_topic_plural)
                else context.getString(R.string.txt_topic_singular)

        val articleTitle: String =
                if (articleCount > 1) context.getString(R.string.txt_article_plural)
                else context.getString(R.string.txt_article_singular)

        if (topicCount > 0) {
            topicArticleCount = "$topicCount $topicTitle"
        }

        if (articleCount > 0) {
            // The separator appears only when both counts are positive; when both are zero the
            // result is an empty string.
            if (topicCount > 0) topicArticleCount += " / "
            topicArticleCount += "$articleCount $articleTitle"
        }

        return topicArticleCount
    }
}
