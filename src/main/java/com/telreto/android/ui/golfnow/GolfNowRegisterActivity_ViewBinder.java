/*
 * Creates the view binding that fills a GolfNowRegisterActivity's annotated view fields from the
 * given source.
 */
package com.telreto.android.ui.golfnow;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class GolfNowRegisterActivity_ViewBinder implements ViewBinder<GolfNowRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, GolfNowRegisterActivity target, Object source) {
    // The returned object later clears those fields.
    return new GolfNowRegisterActivity_ViewBinding<>(target, finder, source);
  }
}
