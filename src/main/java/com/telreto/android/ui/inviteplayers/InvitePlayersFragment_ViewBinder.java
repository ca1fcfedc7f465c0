/*
 * Gives Butter Knife the binder for this fragment, which returns an
 * InvitePlayersFragment_ViewBinding built for the target views from the source.
 */
package com.telreto.android.ui.inviteplayers;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InvitePlayersFragment_ViewBinder implements ViewBinder<InvitePlayersFragment> {
  @Override
  public Unbinder bind(Finder finder, InvitePlayersFragment target, Object source) {
    return new InvitePlayersFragment_ViewBinding<>(target, finder, source);
  }
}
