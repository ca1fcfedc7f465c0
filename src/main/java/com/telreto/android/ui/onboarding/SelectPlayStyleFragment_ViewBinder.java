/*
 * ButterKnife entry point for SelectPlayStyleFragment: bind creates the view binding, which fills
 * the fields and is returned as the Unbinder.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectPlayStyleFragment_ViewBinder implements ViewBinder<SelectPlayStyleFragment> {
  @Override
  public Unbinder bind(Finder finder, SelectPlayStyleFragment target, Object source) {
    return new SelectPlayStyleFragment_ViewBinding<>(target, finder, source);
  }
}
