/*
 * Creates the generated binding that fills the match header's view fields from the given source.
 */
package com.telreto.android.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatchViewHeader_ViewBinder implements ViewBinder<MatchViewHeader> {
  @Override public Unbinder bind(Finder finder, MatchViewHeader target, Object source) {
    return new MatchViewHeader_ViewBinding<>(target, finder, source);
  }
}
