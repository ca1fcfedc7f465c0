/*
 * Binds an EventPlayerAvatarsAdapter.ViewHolder by creating its
 * EventPlayerAvatarsAdapter$ViewHolder_ViewBinding, which looks up the avatar and badge views and
 * is returned to undo the binding.
 */
package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventPlayerAvatarsAdapter$ViewHolder_ViewBinder
    implements ViewBinder<EventPlayerAvatarsAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, EventPlayerAvatarsAdapter.ViewHolder target,
      Object source) {
    return new EventPlayerAvatarsAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
