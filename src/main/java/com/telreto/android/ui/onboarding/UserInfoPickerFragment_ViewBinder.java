/*
 * Supplies the binding for UserInfoPickerFragment: bind looks up its views in source, stores them
 * in the target and returns the Unbinder that clears them.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoPickerFragment_ViewBinder implements ViewBinder<UserInfoPickerFragment> {
  @Override
  public Unbinder bind(Finder finder, UserInfoPickerFragment target, Object source) {
    return new UserInfoPickerFragment_ViewBinding<>(target, finder, source);
  }
}
