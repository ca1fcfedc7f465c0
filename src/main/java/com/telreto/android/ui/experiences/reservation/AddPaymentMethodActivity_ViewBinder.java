/*
 * Hands ButterKnife a binding that wires the annotated views and click handlers into an
 * AddPaymentMethodActivity.
 */
package com.telreto.android.ui.experiences.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddPaymentMethodActivity_ViewBinder
        implements ViewBinder<AddPaymentMethodActivity> {
    @Override
    public Unbinder bind(Finder finder, AddPaymentMethodActivity target, Object source) {
        return new AddPaymentMethodActivity_ViewBinding<>(target, finder, source);
    }
}
