// Stand-in for PlaceHolderView (not served here): a stack of cards that are swiped away to the in (right) or out (left) side.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cards not yet swiped as binders, top first, and shows the first displayViewCount of
 * them as frames, each lower one offset by paddingTop and shrunk by relativeScale; a new top card
 * gets bindSwipeHead. Touches drag only the top frame, and a release past the width divided by
 * widthSwipeDistFactor passes through swipeTop: the binder leaves the list, hears bindSwipeIn
 * (right) or bindSwipeOut (left), the stack refreshes, and the frame flies off before it is
 * removed and unbound. A shorter drag springs back. In this stub only horizontal drags swipe,
 * unlike the library, which also swipes cards up and down.
 */
public class SwipePlaceHolderView extends FrameLayout {

    /** The frame each card's layout is inflated into. */
    public static class FrameView extends FrameLayout {
        SwipeViewBinder<Object, FrameView, ?, ?> binder;
        View swipeInMsgView;
        View swipeOutMsgView;

        public FrameView(Context context) {
            super(context);
        }
    }

    /** How far a card must be dragged to be swiped away. */
    public static class SwipeOption {
        float widthSwipeDistFactor = 3f;
        /** Kept as set; only horizontal drags swipe a card in this stand-in. */
        float heightSwipeDistFactor = 3f;
    }

    public static class SwipeViewBuilder {
        private final SwipePlaceHolderView view;

        SwipeViewBuilder(SwipePlaceHolderView view) {
            this.view = view;
        }

        /** How many cards of the stack are shown at once. */
        public SwipeViewBuilder setDisplayViewCount(int displayViewCount) {
            view.displayViewCount = displayViewCount;
            view.refreshStack();
            return this;
        }

        public SwipeViewBuilder setHeightSwipeDistFactor(float factor) {
            view.swipeOption.heightSwipeDistFactor = factor;
            return this;
        }

        /** A card is swiped away once dragged further than the view's width divided by this. */
        public SwipeViewBuilder setWidthSwipeDistFactor(float factor) {
            view.swipeOption.widthSwipeDistFactor = factor;
            return this;
        }

        public SwipeViewBuilder setSwipeDecor(SwipeDecor decor) {
            view.swipeDecor = decor;
            view.refreshStack();
            return this;
        }
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_IN = 1;
    private static final int STATE_OUT = 2;

    final SwipeOption swipeOption = new SwipeOption();
    SwipeDecor swipeDecor = new SwipeDecor();
    int displayViewCount = 20;
    private final SwipeViewBuilder builder = new SwipeViewBuilder(this);
    /** Cards not yet swiped, the top one first. */
    private final List<SwipeViewBinder<Object, FrameView, ?, ?>> binders = new ArrayList<>();
    private SwipeViewBinder<Object, FrameView, ?, ?> head;
    private int addedCount = 0;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private int dragState = STATE_NONE;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeViewBuilder getBuilder() {
        return builder;
    }

    /** Adds a card at the bottom of the stack; its binder is the generated class named after the card. */
    public SwipePlaceHolderView addView(Object resolver) {
        binders.add(createBinder(resolver));
        refreshStack();
        return this;
    }

    /** Swipes the top card away: true to the in side, false to the out side. */
    public void doSwipe(boolean isSwipeIn) {
        if (binders.isEmpty()) return;
        swipeTop(isSwipeIn);
    }

    @SuppressWarnings("unchecked")
    private SwipeViewBinder<Object, FrameView, ?, ?> createBinder(Object resolver) {
        Class<?> cardClass = resolver.getClass();
        String name = cardClass.getName() + "$SwipeViewBinder";
        try {
            Class<?> binderClass = Class.forName(name, true, cardClass.getClassLoader());
            for (Constructor<?> constructor : binderClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 1 && types[0].isAssignableFrom(cardClass)) {
                    return (SwipeViewBinder<Object, FrameView, ?, ?>) constructor.newInstance(resolver);
                }
            }
            throw new IllegalStateException(name + " has no constructor taking " + cardClass.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binder " + name + " for " + cardClass.getName(), e);
        }
    }

    /** Shows the top displayViewCount cards, inflating the ones newly in view at the bottom. */
    void refreshStack() {
        int shown = Math.min(displayViewCount, binders.size());
        for (int i = 0; i < shown; i++) {
            SwipeViewBinder<Object, FrameView, ?, ?> binder = binders.get(i);
            FrameView frame = findFrame(binder);
            if (frame == null) {
                frame = createFrame(binder);
                // Cards only leave from the top, so a card newly in view is the deepest one shown.
                super.addView(frame, 0);
            }
            frame.setTranslationX(0f);
            frame.setTranslationY(i * swipeDecor.paddingTop);
            float scale = 1f - i * swipeDecor.relativeScale;
            frame.setScaleX(scale);
            frame.setScaleY(scale);
        }
        SwipeViewBinder<Object, FrameView, ?, ?> top = binders.isEmpty() ? null : binders.get(0);
        if (top != null && top != head) {
            head = top;
            top.bindSwipeHead(top.getResolver());
        }
    }

    private FrameView findFrame(SwipeViewBinder<Object, FrameView, ?, ?> binder) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof FrameView && ((FrameView) child).binder == binder) return (FrameView) child;
        }
        return null;
    }

    private FrameView createFrame(SwipeViewBinder<Object, FrameView, ?, ?> binder) {
        FrameView frame = new FrameView(getContext());
        frame.binder = binder;
        frame.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(binder.getLayoutId(), frame, true);
        frame.swipeInMsgView = addMessage(inflater, frame, swipeDecor.swipeInMsgLayoutId);
        frame.swipeOutMsgView = addMessage(inflater, frame, swipeDecor.swipeOutMsgLayoutId);
        binder.bindView(frame, addedCount++);
        return frame;
    }

    private static View addMessage(LayoutInflater inflater, FrameView frame, int layoutId) {
        if (layoutId == 0) return null;
        View message = inflater.inflate(layoutId, frame, false);
        message.setVisibility(GONE);
        frame.addView(message);
        return message;
    }

    private void showMessage(FrameView frame, int state) {
        if (frame.swipeInMsgView != null) frame.swipeInMsgView.setVisibility(state == STATE_IN ? VISIBLE : GONE);
        if (frame.swipeOutMsgView != null) frame.swipeOutMsgView.setVisibility(state == STATE_OUT ? VISIBLE : GONE);
    }

    /** Takes the top card off the stack, tells its binder, and flies it out to that side. */
    private void swipeTop(boolean isSwipeIn) {
        final SwipeViewBinder<Object, FrameView, ?, ?> binder = binders.remove(0);
        final FrameView frame = findFrame(binder);
        dragging = false;
        dragState = STATE_NONE;
        binder.dispatchSwipe(isSwipeIn, isSwipeIn ? SwipeDirection.RIGHT : SwipeDirection.LEFT);
        refreshStack();
        if (frame == null) {
            binder.unbind();
            return;
        }
        // The swiped card stays drawn above the rest until it has flown out.
        frame.bringToFront();
        showMessage(frame, isSwipeIn ? STATE_IN : STATE_OUT);
        float distance = getWidth() + frame.getWidth();
        frame.animate()
                .translationX(isSwipeIn ? distance : -distance)
                .setDuration(swipeDecor.swipeAnimTime)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(frame);
                        binder.unbind();
                    }
                });
    }

    private FrameView topFrame() {
        return binders.isEmpty() ? null : findFrame(binders.get(0));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (topFrame() == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A horizontal move past the touch slop turns a tap on the card into a drag.
                if (Math.abs(event.getX() - downX) > touchSlop) dragging = true;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        FrameView frame = topFrame();
        if (frame == null) return super.onTouchEvent(event);
        SwipeViewBinder<Object, FrameView, ?, ?> binder = binders.get(0);
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                frame.setTranslationX(dx);
                frame.setTranslationY(dy);
                binder.dispatchTouch(downX, downY, event.getX(), event.getY(),
                        dx >= 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT);
                int state = swipeStateFor(dx);
                if (state != dragState) {
                    dragState = state;
                    showMessage(frame, state);
                    if (state == STATE_IN) binder.bindSwipeInState();
                    if (state == STATE_OUT) binder.bindSwipeOutState();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                int finalState = event.getActionMasked() == MotionEvent.ACTION_UP ? swipeStateFor(dx) : STATE_NONE;
                dragging = false;
                dragState = STATE_NONE;
                if (finalState != STATE_NONE) {
                    swipeTop(finalState == STATE_IN);
                } else if (wasDragging) {
                    // Not far enough: the card springs back.
                    showMessage(frame, STATE_NONE);
                    frame.animate().translationX(0f).translationY(0f).setDuration(swipeDecor.swipeAnimTime);
                    binder.bindSwipeCancelState();
                }
                return true;
            default:
                return true;
        }
    }

    private int swipeStateFor(float dx) {
        float threshold = getWidth() / swipeOption.widthSwipeDistFactor;
        if (dx > threshold) return STATE_IN;
        if (dx < -threshold) return STATE_OUT;
        return STATE_NONE;
    }
}
