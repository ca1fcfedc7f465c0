/*
 * Lets ButterKnife bind a ReservationPackageView by creating a ReservationPackageView_ViewBinding
 * for the given target and source.
 */
package com.telreto.android.ui.experiences.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReservationPackageView_ViewBinder implements ViewBinder<ReservationPackageView> {
  @Override
  public Unbinder bind(Finder finder, final ReservationPackageView target, Object source) {
    return new ReservationPackageView_ViewBinding<>(target, finder, source);
  }
}
