/*
 * Binds PlayersFragment's views for ButterKnife by creating a PlayersFragment_ViewBinding from the
 * target, finder and source.
 */
package com.telreto.android.ui.players;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayersFragment_ViewBinder implements ViewBinder<PlayersFragment> {
  @Override
  public Unbinder bind(Finder finder, PlayersFragment target, Object source) {
    return new PlayersFragment_ViewBinding<>(target, finder, source);
  }
}
