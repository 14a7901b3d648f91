/*
 * Reuses every binding step from the plain view binder and adds a load-more hook that does nothing
 * when called.
 */
package de.aldevo.split.modules.learning.ui.lessons.exam;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class TinderCard$LoadMoreViewBinder
    extends TinderCard$ViewBinder implements LoadMoreCallbackBinder<TinderCard> {

  public TinderCard$LoadMoreViewBinder(TinderCard resolver) {
    super(resolver);
  }

  @Override
  public void bindLoadMore(TinderCard resolver) {
  }
}
