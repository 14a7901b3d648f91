package de.aldevo.split.modules.learning.ui.articles.learning_article_detail

import android.view.View
import android.widget.RelativeLayout

/**
 * Passes a tap on to the video container, whose own click listener opens the player.
 */
class VideoPreviewClickListener(private val container: RelativeLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        container.performClick()
    }
}
