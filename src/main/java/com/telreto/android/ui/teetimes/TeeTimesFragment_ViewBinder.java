/*
 * Creates a TeeTimesFragment_ViewBinding for the target and source; that object does the view
 * lookups and is returned as the Unbinder.
 */
package com.telreto.android.ui.teetimes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeeTimesFragment_ViewBinder implements ViewBinder<TeeTimesFragment> {
  @Override
  public Unbinder bind(Finder finder, TeeTimesFragment target, Object source) {
    return new TeeTimesFragment_ViewBinding<>(target, finder, source);
  }
}
