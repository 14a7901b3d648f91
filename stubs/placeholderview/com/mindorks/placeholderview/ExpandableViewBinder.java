// Stand-in for PlaceHolderView (not served here): base of the generated binders of expandable items; keeps the expanded state.
package com.mindorks.placeholderview;

import android.view.View;

/**
 * Keeps an expanded flag, set by the constructor and changed by expand and collapse, which then
 * call bindExpand or bindCollapse.
 */
public abstract class ExpandableViewBinder<T, V extends View> extends ViewBinder<T, V> {
    private boolean expanded;

    public ExpandableViewBinder(T resolver, int layoutId, boolean nullable, boolean parent, boolean expanded) {
        super(resolver, layoutId, nullable);
        this.expanded = expanded;
    }

    protected boolean isExpanded() {
        return expanded;
    }

    protected void expand() {
        expanded = true;
        bindExpand(getResolver());
    }

    protected void collapse() {
        expanded = false;
        bindCollapse(getResolver());
    }

    @Deprecated
    protected abstract void bindAnimation(int layoutId, int layoutType, View view);

    protected abstract void bindToggle(T resolver, V view);

    protected abstract void bindParentPosition(int position);

    protected abstract void bindChildPosition(int position);

    protected abstract void bindExpand(T resolver);

    protected abstract void bindCollapse(T resolver);
}
