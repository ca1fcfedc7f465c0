/*
 * Lets ButterKnife bind a review-list ReservationViewHolder by returning a new
 * ReservationReviewFragment$ReservationsListAdapter$ReservationViewHolder_ViewBinding for that
 * holder and its source.
 */
package com.telreto.android.ui.experiences.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReservationReviewFragment$ReservationsListAdapter$ReservationViewHolder_ViewBinder implements ViewBinder<ReservationReviewFragment.ReservationsListAdapter.ReservationViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final ReservationReviewFragment.ReservationsListAdapter.ReservationViewHolder target,
      Object source) {
    return new ReservationReviewFragment$ReservationsListAdapter$ReservationViewHolder_ViewBinding<>(target, finder, source);
  }
}
