/*
 * Creates a WelcomeFragment_ViewBinding for a fragment, which looks up its views from the given
 * source through the finder.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelcomeFragment_ViewBinder implements ViewBinder<WelcomeFragment> {
  @Override
  public Unbinder bind(Finder finder, WelcomeFragment target, Object source) {
    return new WelcomeFragment_ViewBinding<>(target, finder, source);
  }
}
