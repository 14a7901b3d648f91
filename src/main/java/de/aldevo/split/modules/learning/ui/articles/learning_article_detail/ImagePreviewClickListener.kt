/*
 * Opens the tapped learning-article image in the gallery activity. A one-element list built from
 * the content's file and caption goes in the "gallery" extra, and the start position is 0, the
 * only valid index.
 */
package de.aldevo.split.modules.learning.ui.articles.learning_article_detail

import android.content.Intent
import android.view.View

import de.aldevo.split.modules.faq.datasource.models.articles.ArticleGallery
import de.aldevo.split.modules.faq.ui.article_detail.GalleryActivity
import de.aldevo.split.modules.learning.datasource.models.Article.block.LearnContent

/**
 * Opens the tapped image full screen, as a one-page gallery with its caption.
 */
class ImagePreviewClickListener(
    private val activity: LearnArticleDetailActivity,
    private val content: LearnContent
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, GalleryActivity::class.java)
        intent.putParcelableArrayListExtra("gallery", arrayListOf(ArticleGallery(content.file, content.caption)))
        // Any other value would point past the single-entry list.
        intent.putExtra("position", 0)
        activity.startActivity(intent)
    }
}
