/*
 * Binds a TinderCard as an expandable list item using the same layout and the same four TextView
 * lookups as the other binders. A tap on the card view calls TinderCard.onClick. A tap anywhere on
 * the root view toggles the expanded state. The expand, collapse, position and unbind hooks do
 * nothing. No swipe frame is stored here, so mSwipeView is set only by the swipe binders.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam;

import android.view.View;
import android.widget.TextView;

import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

import de.aldevo.split.R;

@Keep
public class TinderCard$ExpandableViewBinder
    extends ExpandableViewBinder<TinderCard, View> {

  public TinderCard$ExpandableViewBinder(TinderCard resolver) {
    // The three trailing flags are passed as false to the expandable base class.
    super(resolver, R.layout.view_tinder_card, false, false, false);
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
  @Deprecated
  protected void bindAnimation(int mLayoutId, int mLayoutType, View view) {
  }

  @Override
  protected void bindViewPosition(TinderCard resolver, int index) {
  }

  @Override
  @Deprecated
  protected void unbind() {
  }

  @Override
  protected void bindViews(TinderCard resolver, View view) {
    // Same lookups as in the swipe binders, so TinderCard reads identical fields whichever binder
    // is used.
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

  @Override
  protected void bindToggle(TinderCard resolver, View view) {
    // The listener is on the root view, so it is separate from the card listener set in bindClick.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Flips whatever state the base class currently reports. Nothing reacts to the change,
        // because bindExpand and bindCollapse are empty.
        if (isExpanded()) {
          collapse();
        } else {
          expand();
        }
      }
    });
  }

  @Override
  protected void bindParentPosition(int position) {
  }

  @Override
  protected void bindChildPosition(int position) {
  }

  @Override
  protected void bindExpand(TinderCard resolver) {
  }

  @Override
  protected void bindCollapse(TinderCard resolver) {
  }
}
