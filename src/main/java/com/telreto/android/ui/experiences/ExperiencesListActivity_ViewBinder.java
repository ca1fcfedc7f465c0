/*
 * Answers each ButterKnife bind call for the activity with a new
 * ExperiencesListActivity_ViewBinding built from the target, finder and source.
 */
package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExperiencesListActivity_ViewBinder implements ViewBinder<ExperiencesListActivity> {
  @Override public Unbinder bind(Finder finder, ExperiencesListActivity target, Object source) {
    return new ExperiencesListActivity_ViewBinding<>(target, finder, source);
  }
}
