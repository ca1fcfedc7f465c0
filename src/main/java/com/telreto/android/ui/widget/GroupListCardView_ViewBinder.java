/*
 * Creates the generated binding that fills the card's view fields from the given source.
 */
package com.telreto.android.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupListCardView_ViewBinder implements ViewBinder<GroupListCardView> {
  @Override public Unbinder bind(Finder finder, GroupListCardView target, Object source) {
    return new GroupListCardView_ViewBinding<>(target, finder, source);
  }
}
