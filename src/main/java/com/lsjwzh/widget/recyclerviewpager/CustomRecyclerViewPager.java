package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;

/**
 * A RecyclerViewPager built in code inside the article screens. Its height follows its tallest
 * page, so it can sit in a wrap_content parent inside a scroll view.
 */
public class CustomRecyclerViewPager extends RecyclerViewPager {

    public CustomRecyclerViewPager(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) return;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        if (height > 0) {
            setMeasuredDimension(getMeasuredWidth(), height + getPaddingTop() + getPaddingBottom());
        }
    }
}
