// Stand-in for PlaceHolderView (not served here): a binder told when more items are wanted.
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {
    void bindLoadMore(T resolver);
}
