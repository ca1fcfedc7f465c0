/*
 * Lets ButterKnife bind a HotDealRewardCard by creating a HotDealRewardCard_ViewBinding over the
 * given source and returning it as the Unbinder.
 */
package com.telreto.android.ui.widget.hotdealreward;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HotDealRewardCard_ViewBinder implements ViewBinder<HotDealRewardCard> {
  @Override public Unbinder bind(Finder finder, HotDealRewardCard target, Object source) {
    return new HotDealRewardCard_ViewBinding<>(target, finder, source);
  }
}
