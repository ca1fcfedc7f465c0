/*
 * Butter Knife entry point: it returns a SignupLoginFragment_ViewBinding built from the target,
 * the finder and the view source, and the returned Unbinder releases it.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignupLoginFragment_ViewBinder implements ViewBinder<SignupLoginFragment> {
  @Override
  public Unbinder bind(Finder finder, SignupLoginFragment target, Object source) {
    return new SignupLoginFragment_ViewBinding<>(target, finder, source);
  }
}
