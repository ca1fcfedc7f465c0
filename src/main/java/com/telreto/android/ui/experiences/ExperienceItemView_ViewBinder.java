package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the binding that fills ExperienceItemView's fields and returns it as the Unbinder used
 * to clear them.
 */
public final class ExperienceItemView_ViewBinder implements ViewBinder<ExperienceItemView> {
  @Override
  public Unbinder bind(Finder finder, ExperienceItemView target, Object source) {
    return new ExperienceItemView_ViewBinding(target, finder, source);
  }
}
