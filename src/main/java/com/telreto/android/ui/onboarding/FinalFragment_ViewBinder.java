/*
 * Butter Knife entry point for FinalFragment; bind only wraps the target in a
 * FinalFragment_ViewBinding that does the lookups.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FinalFragment_ViewBinder implements ViewBinder<FinalFragment> {
  @Override
  public Unbinder bind(Finder finder, final FinalFragment target, Object source) {
    return new FinalFragment_ViewBinding<>(target, finder, source);
  }
}
