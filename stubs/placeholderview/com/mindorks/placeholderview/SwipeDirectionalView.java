// Stand-in for PlaceHolderView (not served here): holds the swipe option type that the directional card binders name.
package com.mindorks.placeholderview;

public class SwipeDirectionalView {

    public static class SwipeDirectionalOption extends SwipePlaceHolderView.SwipeOption {
    }
}
