package de.aldevo.split.modules.faq.ui.article_detail

import android.view.View
import android.widget.RelativeLayout

/**
 * Passes a tap on the play button to the video container, whose own click listener opens the
 * player.
 */
class PlayButtonListener(private val container: RelativeLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        container.performClick()
    }
}
