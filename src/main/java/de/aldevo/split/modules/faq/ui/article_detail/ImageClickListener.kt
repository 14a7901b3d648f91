/*
 * Opens a full-screen viewer for one content image. An overlay holding the caption is built first
 * and passed to the viewer, and then the viewer is passed back to the overlay before it shows.
 */
package de.aldevo.split.modules.faq.ui.article_detail

import android.view.View

import com.stfalcon.frescoimageviewer.ImageViewer

import de.aldevo.split.common.extensions.getBaseImageUrl
import de.aldevo.split.common.widgets.ImageOverlayView
import de.aldevo.split.modules.faq.datasource.models.articles.block.Content

/**
 * Shows the tapped image full screen with its caption; the overlay's close button dismisses it.
 */
class ImageClickListener(
    private val activity: ArticleDetailActivity,
    private val content: Content
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val overlayView = ImageOverlayView(activity)
        overlayView.setDescription(content.caption)

        val viewer = ImageViewer.Builder(activity, listOf(content.file?.getBaseImageUrl()))
            .setOverlayView(overlayView)
            .build()

        // This second link lets the overlay's controls reach the viewer that displays them.
        overlayView.setImageViewer(viewer)
        viewer.show()
    }
}
