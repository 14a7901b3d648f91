// Stand-in for PlaceHolderView (not served here): base of the generated binders of cards in a SwipePlaceHolderView.
package com.mindorks.placeholderview;

public abstract class SwipeViewBinder<T, F extends SwipePlaceHolderView.FrameView,
        O extends SwipePlaceHolderView.SwipeOption, D extends SwipeDecor> extends ViewBinder<T, F> {

    public SwipeViewBinder(T resolver, int layoutId, boolean nullable) {
        super(resolver, layoutId, nullable);
    }

    @Override
    void bindView(F view, int position) {
        bindSwipeView(view);
        super.bindView(view, position);
    }

    /** The card left the stack: to the in side (accept) or the out side (reject). */
    void dispatchSwipe(boolean isSwipeIn, SwipeDirection direction) {
        if (isSwipeIn) {
            bindSwipeIn(getResolver());
        } else {
            bindSwipeOut(getResolver());
        }
    }

    /** The card is being dragged from (xStart, yStart) to (xCurrent, yCurrent). */
    void dispatchTouch(float xStart, float yStart, float xCurrent, float yCurrent, SwipeDirection direction) {
    }

    protected abstract void bindSwipeView(F view);

    protected abstract void bindSwipeHead(T resolver);

    protected abstract void bindSwipeIn(T resolver);

    protected abstract void bindSwipeInState();

    protected abstract void bindSwipeOut(T resolver);

    protected abstract void bindSwipeOutState();

    protected abstract void bindSwipeCancelState();
}
