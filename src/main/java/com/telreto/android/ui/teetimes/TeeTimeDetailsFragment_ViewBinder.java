/*
 * Gives ButterKnife a binder that creates a TeeTimeDetailsFragment_ViewBinding for the target,
 * using the given finder and source.
 */
package com.telreto.android.ui.teetimes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeeTimeDetailsFragment_ViewBinder implements ViewBinder<TeeTimeDetailsFragment> {

  @Override
  public Unbinder bind(Finder finder, TeeTimeDetailsFragment target, Object source) {
    return new TeeTimeDetailsFragment_ViewBinding(target, finder, source);
  }
}
