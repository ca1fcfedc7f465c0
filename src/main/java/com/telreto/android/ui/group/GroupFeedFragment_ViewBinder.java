/*
 * Creates the view binding for a GroupFeedFragment, handing target, finder and source to
 * GroupFeedFragment_ViewBinding, which does every lookup.
 */
package com.telreto.android.ui.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupFeedFragment_ViewBinder implements ViewBinder<GroupFeedFragment> {
  @Override public Unbinder bind(Finder finder, GroupFeedFragment target, Object source) {
    return new GroupFeedFragment_ViewBinding<>(target, finder, source);
  }
}
