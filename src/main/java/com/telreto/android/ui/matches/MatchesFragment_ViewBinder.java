/*
 * Hands Butter Knife a binding object for a MatchesFragment, building a
 * MatchesFragment_ViewBinding over the given source and finder.
 */
package com.telreto.android.ui.matches;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatchesFragment_ViewBinder implements ViewBinder<MatchesFragment> {
  @Override public Unbinder bind(Finder finder, MatchesFragment target, Object source) {
    return new MatchesFragment_ViewBinding<>(target, finder, source);
  }
}
