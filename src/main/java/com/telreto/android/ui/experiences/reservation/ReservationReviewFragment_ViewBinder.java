/*
 * Lets ButterKnife bind a ReservationReviewFragment by creating a
 * ReservationReviewFragment_ViewBinding for the target fragment and its source.
 */
package com.telreto.android.ui.experiences.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReservationReviewFragment_ViewBinder implements ViewBinder<ReservationReviewFragment> {
  @Override
  public Unbinder bind(Finder finder, final ReservationReviewFragment target, Object source) {
    return new ReservationReviewFragment_ViewBinding<>(target, finder, source);
  }
}
