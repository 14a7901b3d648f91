package de.aldevo.split.core.listeners

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Gesture listener that turns a fling into a swipe direction and hands it to onSwipe.
 */
open class OnSwipeListener : GestureDetector.SimpleOnGestureListener() {

    enum class Direction {
        up,
        down,
        left,
        right;

        companion object {
            /**
             * The angle runs counter-clockwise from the right, in degrees: 45 to 135 is up, 135
             * to 225 is left, 225 to 315 is down and the rest is right.
             */
            fun fromAngle(angle: Double): Direction {
                return when {
                    angle >= 45 && angle < 135 -> up
                    angle >= 135 && angle < 225 -> left
                    angle >= 225 && angle < 315 -> down
                    else -> right
                }
            }
        }
    }

    /**
     * Returning true lets the detector receive the rest of the gesture, so flings are seen.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false
        // Screen y grows downwards, so it is flipped to get the usual counter-clockwise angle.
        val angle = (Math.toDegrees(Math.atan2((e1.y - e2.y).toDouble(), (e2.x - e1.x).toDouble())) + 360) % 360
        return onSwipe(Direction.fromAngle(angle))
    }

    open fun onSwipe(direction: Direction?): Boolean {
        return false
    }
}
