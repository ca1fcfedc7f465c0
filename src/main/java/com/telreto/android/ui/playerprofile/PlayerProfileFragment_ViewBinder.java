/*
 * Adapts Butter Knife's ViewBinder interface for PlayerProfileFragment: each bind call passes the
 * fragment, finder and source to a new PlayerProfileFragment_ViewBinding, which does the lookups
 * and is returned as the Unbinder.
 */
package com.telreto.android.ui.playerprofile;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayerProfileFragment_ViewBinder implements ViewBinder<com.telreto.android.ui.playerprofile.PlayerProfileFragment> {
  @Override
  public Unbinder bind(Finder finder, com.telreto.android.ui.playerprofile.PlayerProfileFragment target, Object source) {
    return new com.telreto.android.ui.playerprofile.PlayerProfileFragment_ViewBinding<>(target, finder, source);
  }
}
