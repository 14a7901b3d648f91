// Stand-in for lsjwzh RecyclerViewPager (not served here): a RecyclerView that snaps to one page and reports page changes.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    /**
     * Snapping comes from PagerSnapHelper in this stub, whereas the lsjwzh widget works out the
     * target page itself from fling speed and scroll offset.
     */
    protected final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> onPageChangedListeners = new ArrayList<>();
    private int currentPosition = 0;

    public RecyclerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentPosition();
                }
            }
        });
    }

    /** The adapter position of the page that is shown. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListeners.add(listener);
    }

    public void clearOnPageChangedListeners() {
        onPageChangedListeners.clear();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // A new adapter starts on its first page.
        currentPosition = 0;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrentPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        setCurrentPosition(position);
    }

    /** Reads the snapped page after a scroll has settled. */
    protected void updateCurrentPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return;
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) return;
        int position = getChildAdapterPosition(snapView);
        if (position != NO_POSITION) setCurrentPosition(position);
    }

    protected void setCurrentPosition(int position) {
        if (position < 0 || position == currentPosition) return;
        int oldPosition = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : new ArrayList<>(onPageChangedListeners)) {
            listener.OnPageChanged(oldPosition, position);
        }
    }
}
