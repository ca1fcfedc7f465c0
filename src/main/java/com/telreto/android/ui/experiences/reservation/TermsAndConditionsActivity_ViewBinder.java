/*
 * Lets ButterKnife bind a TermsAndConditionsActivity by creating a
 * TermsAndConditionsActivity_ViewBinding, which is returned as the Unbinder that later clears the
 * bindings.
 */
package com.telreto.android.ui.experiences.reservation;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TermsAndConditionsActivity_ViewBinder implements ViewBinder<TermsAndConditionsActivity> {
  @Override
  public Unbinder bind(Finder finder, TermsAndConditionsActivity target, Object source) {
    return new TermsAndConditionsActivity_ViewBinding<>(target, finder, source);
  }
}
