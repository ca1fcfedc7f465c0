/*
 * Entry point Butter Knife uses for CourseTeeTimesView: each bind creates a
 * CourseTeeTimesView_ViewBinding and returns it as the Unbinder.
 */
package com.telreto.android.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseTeeTimesView_ViewBinder implements ViewBinder<CourseTeeTimesView> {
  @Override public Unbinder bind(Finder finder, CourseTeeTimesView target, Object source) {
    return new CourseTeeTimesView_ViewBinding<>(target, finder, source);
  }
}
