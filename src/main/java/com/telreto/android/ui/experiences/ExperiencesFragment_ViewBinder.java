/*
 * Creates a new view binding for each bind call, and that binding fills the fragment's view fields
 * and later clears them.
 */
package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExperiencesFragment_ViewBinder implements ViewBinder<ExperiencesFragment> {
  @Override public Unbinder bind(Finder finder, ExperiencesFragment target, Object source) {
    return new ExperiencesFragment_ViewBinding<>(target, finder, source);
  }
}
