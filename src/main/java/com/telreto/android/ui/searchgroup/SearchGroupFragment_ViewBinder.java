/*
 * Gives Butter Knife the binding object for a SearchGroupFragment: bind returns a
 * SearchGroupFragment_ViewBinding over the given source.
 */
package com.telreto.android.ui.searchgroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchGroupFragment_ViewBinder implements ViewBinder<SearchGroupFragment> {
  @Override public Unbinder bind(Finder finder, SearchGroupFragment target, Object source) {
    return new com.telreto.android.ui.searchgroup.SearchGroupFragment_ViewBinding<>(target, finder, source);
  }
}
