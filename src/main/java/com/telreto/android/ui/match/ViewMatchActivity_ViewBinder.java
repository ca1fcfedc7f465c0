/*
 * Lets ButterKnife bind a ViewMatchActivity by creating a ViewMatchActivity_ViewBinding, which
 * fills the activity's views and later clears them.
 */
package com.telreto.android.ui.match;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewMatchActivity_ViewBinder implements ViewBinder<ViewMatchActivity> {
  @Override
  public Unbinder bind(Finder finder, ViewMatchActivity target, Object source) {
    return new ViewMatchActivity_ViewBinding<>(target, finder, source);
  }
}
