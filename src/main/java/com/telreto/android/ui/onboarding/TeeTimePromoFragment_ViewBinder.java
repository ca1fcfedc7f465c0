/*
 * Entry point that ButterKnife calls to bind a TeeTimePromoFragment; it returns a new binding
 * whose constructor does all the view lookups.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeeTimePromoFragment_ViewBinder implements ViewBinder<TeeTimePromoFragment> {
  @Override public Unbinder bind(Finder finder, TeeTimePromoFragment target, Object source) {
    return new TeeTimePromoFragment_ViewBinding<>(target, finder, source);
  }
}
