package de.aldevo.split.common.utils

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import de.aldevo.split.R

object AnimationUtil {

    /**
     * Fades the close button's tint to the primary colour when isActive is true (the search text
     * was cleared), and back to dark gray when it is false (a search was sent).
     */
    fun animateCloseButtonColor(activity: Activity, view: View, isActive: Boolean) {
        val activeColor = ContextCompat.getColor(activity, R.color.fraunColorPrimary)
        val inactiveColor = ContextCompat.getColor(activity, R.color.dark_gray)
        val animator = if (isActive) {
            ValueAnimator.ofObject(ArgbEvaluator(), inactiveColor, activeColor)
        } else {
            ValueAnimator.ofObject(ArgbEvaluator(), activeColor, inactiveColor)
        }
        animator.duration = 300
        animator.addUpdateListener {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(it.animatedValue as Int))
        }
        animator.start()
    }
}
