/*
 * Binds a TinderCard into a swipe stack without direction data. It finds the same TextViews and
 * card frame as the directional binder and forwards click, swipe-in, swipe-out and cancel events.
 * Touch positions and swipe direction are not forwarded, so the alpha fade in onSwipeTouch does
 * not run through this binder. Cancel still resets alpha to 1.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam;

import android.view.View;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

import de.aldevo.split.R;

@Keep
public class TinderCard$SwipeViewBinder
    extends SwipeViewBinder<TinderCard, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

  public TinderCard$SwipeViewBinder(TinderCard resolver) {
    super(resolver, R.layout.view_tinder_card, false);
  }

  @Override
  protected void resolveView(TinderCard resolver) {
    resolver.onResolved();
  }

  @Override
  protected void recycleView() {
    TinderCard resolver = getResolver();
  }

  @Override
  protected void unbind() {
    TinderCard resolver = getResolver();
    boolean isNullifiable = isNullable();
    // Clears the view and frame references only while a holder is attached and nulling is allowed,
    // then detaches the holder and its animation resolver.
    if (resolver != null && isNullifiable) {
      resolver.nameText = null;
      resolver.numberText = null;
      resolver.moreText = null;
      resolver.mockText = null;
      resolver.mSwipeView = null;
        setResolver(null);
        setAnimationResolver(null);
    }
  }

  @Override
  protected void bindViewPosition(TinderCard resolver, int index) {
  }

  @Override
  protected void bindViews(TinderCard resolver, SwipePlaceHolderView.FrameView view) {
    resolver.nameText = ((TextView) view.findViewById(R.id.txt_name));
    resolver.numberText = ((TextView) view.findViewById(R.id.txt_number));
    resolver.moreText = ((TextView) view.findViewById(R.id.txt_more));
    resolver.mockText = ((TextView) view.findViewById(R.id.txt_mock));
  }

  @Override
  protected void bindClick(final TinderCard resolver, SwipePlaceHolderView.FrameView parentView) {
    parentView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resolver.onClick();
      }
    });
  }

  @Override
  protected void bindLongClick(TinderCard resolver, SwipePlaceHolderView.FrameView parentView) {
  }

  @Override
  protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
    ((TinderCard) getResolver()).mSwipeView = view;
  }

  @Override
  protected void bindSwipeHead(TinderCard resolver) {
  }

  @Override
  protected void bindSwipeIn(TinderCard resolver) {
    // Plain swipe-in and swipe-out become accept and reject on the card callback.
    resolver.onSwipeIn();
  }

  @Override
  protected void bindSwipeInState() {
  }

  @Override
  protected void bindSwipeOut(TinderCard resolver) {
    resolver.onSwipeOut();
  }

  @Override
  protected void bindSwipeOutState() {
  }

  @Override
  protected void bindSwipeCancelState() {
    getResolver().onSwipeCancelState();
  }
}
