/*
 * Lets ButterKnife bind the edit activity's views by creating a
 * GolfNowCreditCardEditActivity_ViewBinding for the given target and source.
 */
package com.telreto.android.ui.golfnowcards;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GolfNowCreditCardEditActivity_ViewBinder implements ViewBinder<GolfNowCreditCardEditActivity> {
  @Override public Unbinder bind(Finder finder, GolfNowCreditCardEditActivity target, Object source
  ) {
    return new GolfNowCreditCardEditActivity_ViewBinding<>(target, finder, source);
  }
}
