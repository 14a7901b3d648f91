// Stand-in for PlaceHolderView (not served here): the side a card is dragged or swiped to.
package com.mindorks.placeholderview;

public enum SwipeDirection {
    LEFT,
    RIGHT
}
