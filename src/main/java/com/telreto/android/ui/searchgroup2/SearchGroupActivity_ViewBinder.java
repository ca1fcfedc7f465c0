/*
 * ButterKnife entry point for SearchGroupActivity: it builds the view binding, which finds and
 * assigns the activity's views on construction, and returns that binding as the Unbinder.
 */
package com.telreto.android.ui.searchgroup2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class SearchGroupActivity_ViewBinder implements ViewBinder<SearchGroupActivity> {
  @Override
  public Unbinder bind(Finder finder, SearchGroupActivity target, Object source) {
    return new SearchGroupActivity_ViewBinding<>(target, finder, source);
  }
}
