/*
 * Lets ButterKnife bind the fragment's annotated views by handing the target, finder and source to
 * ReservationDetailsFragment_ViewBinding and returning it as the Unbinder.
 */
package com.telreto.android.ui.experiences.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReservationDetailsFragment_ViewBinder
    implements ViewBinder<ReservationDetailsFragment> {
  @Override
  public Unbinder bind(Finder finder, ReservationDetailsFragment target, Object source) {
    return new ReservationDetailsFragment_ViewBinding<>(target, finder, source);
  }
}
