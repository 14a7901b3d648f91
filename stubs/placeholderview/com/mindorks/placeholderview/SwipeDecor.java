// Stand-in for PlaceHolderView (not served here): how the card stack looks and animates.
package com.mindorks.placeholderview;

public class SwipeDecor {
    int paddingTop = 0;
    int swipeAnimTime = 200;
    float relativeScale = 0f;
    int swipeInMsgLayoutId = 0;
    int swipeOutMsgLayoutId = 0;

    /** Vertical offset in pixels of each card below the one above it. */
    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    /** Duration in milliseconds of a card flying off or springing back. */
    public SwipeDecor setSwipeAnimTime(int swipeAnimTime) {
        this.swipeAnimTime = swipeAnimTime;
        return this;
    }

    /** How much smaller each card is than the one above it, as a fraction. */
    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    /** Layout shown on the top card while it is dragged far enough to the in side. */
    public SwipeDecor setSwipeInMsgLayoutId(int swipeInMsgLayoutId) {
        this.swipeInMsgLayoutId = swipeInMsgLayoutId;
        return this;
    }

    /** Layout shown on the top card while it is dragged far enough to the out side. */
    public SwipeDecor setSwipeOutMsgLayoutId(int swipeOutMsgLayoutId) {
        this.swipeOutMsgLayoutId = swipeOutMsgLayoutId;
        return this;
    }
}
