/*
 * Creates the generated binding that fills the deal card's view fields from the given source.
 */
package com.telreto.android.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HotDealCardView_ViewBinder implements ViewBinder<HotDealCardView> {
  @Override public Unbinder bind(Finder finder, HotDealCardView target, Object source) {
    return new HotDealCardView_ViewBinding<>(target, finder, source);
  }
}
