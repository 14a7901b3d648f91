/*
 * Binds a TinderCard as an ordinary, non-swipeable item. It looks up the four TextViews, wires
 * taps on the card view to TinderCard.onClick, and can clear the references in unbind. Nothing
 * here stores a frame in mSwipeView, so alpha changes in onResolved depend on a frame set
 * elsewhere.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam;

import android.view.View;
import android.widget.TextView;

import com.mindorks.placeholderview.ViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

import de.aldevo.split.R;

@Keep
public class TinderCard$ViewBinder
    extends ViewBinder<TinderCard, View> {

  public TinderCard$ViewBinder(TinderCard resolver) {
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
    // Nulling happens only when a holder exists and isNullable() is true. Otherwise the references
    // stay in place.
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
  protected void bindViews(TinderCard resolver, View view) {
    // Binding fills these before resolveView, so onResolved can write into them.
    resolver.nameText = ((TextView) view.findViewById(R.id.txt_name));
    resolver.numberText = ((TextView) view.findViewById(R.id.txt_number));
    resolver.moreText = ((TextView) view.findViewById(R.id.txt_more));
    resolver.mockText = ((TextView) view.findViewById(R.id.txt_mock));
  }

  @Override
  protected void bindClick(final TinderCard resolver, View parentView) {
    parentView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        resolver.onClick();
      }
    });
  }

  @Override
  protected void bindLongClick(TinderCard resolver, View parentView) {
  }
}
