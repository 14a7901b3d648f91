/*
 * Fades a view in over 600 ms from alpha 0, or out over 450 ms and then sets it GONE. Each does
 * nothing if the view is already in the target state.
 */
package de.aldevo.split.common.utils

import android.view.View

object LoadingUtil {

    fun showViewWithFade(view: View) {
        if (view.visibility != View.VISIBLE) {
            view.run {
                alpha = 0f
                visibility = View.VISIBLE
                animate()
                        .alpha(1f)
                        .setDuration(600)
                        .start()
            }
        }
    }

    fun hideViewWithFade(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.run {
                alpha = 1f
                animate()
                        .alpha(0f)
                        .setDuration(450)
                        .withEndAction { view.visibility = View.GONE }
                        .start()
            }
        }
    }

}
