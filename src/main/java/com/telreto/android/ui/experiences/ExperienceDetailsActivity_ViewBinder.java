package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates a new ExperienceDetailsActivity_ViewBinding; the returned Unbinder clears it.
 */
public final class ExperienceDetailsActivity_ViewBinder implements ViewBinder<ExperienceDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, ExperienceDetailsActivity target, Object source) {
    return new ExperienceDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
