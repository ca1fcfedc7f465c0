/*
 * Hands ButterKnife's binder contract a new ReservationCheckoutFragment_ViewBinding, which does
 * all view lookups and click wiring for the fragment.
 */
package com.telreto.android.ui.experiences.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class ReservationCheckoutFragment_ViewBinder
		implements ViewBinder<ReservationCheckoutFragment> {
	@Override public Unbinder bind(Finder finder, ReservationCheckoutFragment target, Object source) {
		return new ReservationCheckoutFragment_ViewBinding<>(target, finder, source);
	}
}
