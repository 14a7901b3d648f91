/*
 * Decides per gesture whether a drag is horizontal. onInterceptTouchEvent stores the start point
 * on down, flags the gesture once a move passes the touch slop more sideways than vertically, then
 * declines to intercept until up or cancel ends it.
 */
package de.aldevo.split.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A SwipeRefreshLayout that leaves horizontal drags to the pager or list inside it, so paging
 * sideways does not start a refresh.
 */
class CustomSwipeToRefresh @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /**
     * Minimum distance in pixels before a move counts as a drag; it scales with screen density.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var isHorizontalDrag = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                isHorizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once flagged, the rest of the gesture skips the parent, so a refresh cannot
                // start midway.
                if (isHorizontalDrag) return false
                val dx = Math.abs(event.x - startX)
                val dy = Math.abs(event.y - startY)
                // Example with a slop of 16: dx 20 and dy 5 marks the drag horizontal; dx 10 stays
                // below the slop and goes to the parent.
                if (dx > touchSlop && dx > dy) {
                    isHorizontalDrag = true
                    return false
                }
            }
            // Also cleared on up and cancel, not only on down, so the next gesture starts
            // undecided.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isHorizontalDrag = false
        }
        return super.onInterceptTouchEvent(event)
    }
}
