// Stand-in for PlaceHolderView (not served here): the card stack whose binders also hear the swipe direction and drag.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeDirectionalView extends SwipePlaceHolderView {

    public static class SwipeDirectionalOption extends SwipeOption {
    }

    public SwipeDirectionalView(Context context) {
        super(context);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeDirectionalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    String binderSuffix() {
        return "$DirectionalViewBinder";
    }
}
