/*
 * ButterKnife hook that binds SuggestedGroupActivity's views by creating a ViewBinding, whose
 * unbind() clears them again.
 */
package com.telreto.android.ui.suggestedgroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SuggestedGroupActivity_ViewBinder implements ViewBinder<SuggestedGroupActivity> {
  @Override
  public Unbinder bind(Finder finder, SuggestedGroupActivity target, Object source) {
    return new SuggestedGroupActivity_ViewBinding<>(target, finder, source);
  }
}
