/*
 * Butter Knife entry point for GroupPromoFragment; bind just wraps the target in a
 * GroupPromoFragment_ViewBinding that does the view lookups.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupPromoFragment_ViewBinder implements ViewBinder<GroupPromoFragment> {
  @Override
  public Unbinder bind(Finder finder, final GroupPromoFragment target, Object source) {
    return new GroupPromoFragment_ViewBinding<>(target, finder, source);
  }
}
