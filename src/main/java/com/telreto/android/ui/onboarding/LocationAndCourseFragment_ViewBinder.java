/*
 * Butter Knife entry point for this fragment: bind builds the binding that looks up the views and
 * returns it as the Unbinder for later teardown.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocationAndCourseFragment_ViewBinder implements ViewBinder<LocationAndCourseFragment> {
  @Override
  public Unbinder bind(Finder finder, LocationAndCourseFragment target, Object source) {
    return new LocationAndCourseFragment_ViewBinding<>(target, finder, source);
  }
}
