/*
 * ButterKnife entry point for GroupListActivity: it builds the view binding, which finds and
 * assigns the list view when constructed, and returns that binding as the Unbinder.
 */
package com.telreto.android.ui.searchgroup2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class GroupListActivity_ViewBinder implements ViewBinder<GroupListActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupListActivity target, Object source) {
    return new GroupListActivity_ViewBinding<>(target, finder, source);
  }
}
