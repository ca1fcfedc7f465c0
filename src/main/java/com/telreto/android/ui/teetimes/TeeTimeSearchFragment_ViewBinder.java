/*
 * Lets ButterKnife bind a TeeTimeSearchFragment by returning a TeeTimeSearchFragment_ViewBinding
 * for the target and view source, which serves as its Unbinder.
 */
package com.telreto.android.ui.teetimes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeeTimeSearchFragment_ViewBinder
    implements ViewBinder<TeeTimeSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, TeeTimeSearchFragment target, Object source) {
    return new TeeTimeSearchFragment_ViewBinding<>(target, finder, source);
  }
}
