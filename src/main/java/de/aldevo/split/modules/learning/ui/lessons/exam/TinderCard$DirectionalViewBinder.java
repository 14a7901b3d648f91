/*
 * Connects a TinderCard to a directional swipe stack built from view_tinder_card. bindViews fills
 * the card's four TextViews and bindSwipeView stores the card frame in mSwipeView; onResolved
 * needs both when resolveView calls it. Click, swipe-in, swipe-out, cancel, direction and touch
 * events are all forwarded to TinderCard methods. unbind can later null those references again.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam;

import android.view.View;
import android.widget.TextView;

import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.annotations.Keep;

import de.aldevo.split.R;

@Keep
public class TinderCard$DirectionalViewBinder
    extends SwipeDirectionalViewBinder<TinderCard, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

  public TinderCard$DirectionalViewBinder(TinderCard resolver) {
    // The holder is the TinderCard this binder reads from and writes into. It is returned later by
    // getResolver().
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
    // Runs only when a holder is still attached and the base class allows nulling. It drops the
    // view references and then detaches the holder, so later getResolver() calls return null.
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
    // These finds must succeed before resolveView runs, because onResolved calls setText on every
    // one of them.
    resolver.nameText = ((TextView) view.findViewById(R.id.txt_name));
    resolver.numberText = ((TextView) view.findViewById(R.id.txt_number));
    resolver.moreText = ((TextView) view.findViewById(R.id.txt_more));
    resolver.mockText = ((TextView) view.findViewById(R.id.txt_mock));
  }

  @Override
  protected void bindClick(final TinderCard resolver, SwipePlaceHolderView.FrameView parentView) {
    // Only the view with id card listens for clicks. TinderCard.onClick then reports a click only
    // when the measured text runs past eight lines.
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

  /**
   * onResolved, onSwipeCancelState and onSwipeTouch all set alpha on this frame, so it has to be
   * stored before any of them runs.
   */
  @Override
  protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {
    ((TinderCard) getResolver()).mSwipeView = view;
  }

  @Override
  protected void bindSwipeHead(TinderCard resolver) {
  }

  @Override
  protected void bindSwipeIn(TinderCard resolver) {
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

  @Override
  protected void bindSwipingDirection(SwipeDirection orientation) {
    getResolver().onSwipingDirection(orientation);
  }

  @Override
  protected void bindSwipeInDirectional(SwipeDirection orientation) {
    // The direction is passed along, but TinderCard ignores it and treats every swipe-in as an
    // accept. Swipe-outs in any direction likewise become a reject.
    getResolver().onSwipeInDirectional(orientation);
  }

  @Override
  protected void bindSwipeOutDirectional(SwipeDirection orientation) {
    getResolver().onSwipeOutDirectional(orientation);
  }

  @Override
  protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    // Raw start and current touch points, which TinderCard turns into a fading alpha.
    getResolver().onSwipeTouch(xStart, yStart, xCurrent, yCurrent);
  }
}
