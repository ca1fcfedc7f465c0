/*
 * Supplies the binding for TutorialFragment: bind looks up the views in source, stores them in the
 * target and returns the Unbinder that clears them.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TutorialFragment_ViewBinder implements ViewBinder<TutorialFragment> {
  @Override
  public Unbinder bind(Finder finder, TutorialFragment target, Object source) {
    return new TutorialFragment_ViewBinding<>(target, finder, source);
  }
}
