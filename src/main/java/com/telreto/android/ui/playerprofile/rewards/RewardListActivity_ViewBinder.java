/*
 * Butter Knife entry point for RewardListActivity; it returns a RewardListActivity_ViewBinding
 * built from the target, finder and source, and that object is the Unbinder.
 */
package com.telreto.android.ui.playerprofile.rewards;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RewardListActivity_ViewBinder implements ViewBinder<RewardListActivity> {
  @Override
  public Unbinder bind(Finder finder, RewardListActivity target, Object source) {
    return new RewardListActivity_ViewBinding<>(target, finder, source);
  }
}
