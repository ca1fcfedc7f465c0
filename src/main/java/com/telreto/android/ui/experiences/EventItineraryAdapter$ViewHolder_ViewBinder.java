/*
 * Binds an EventItineraryAdapter.ViewHolder by building its
 * EventItineraryAdapter$ViewHolder_ViewBinding, which does the view lookups and is returned to
 * undo them.
 */
package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventItineraryAdapter$ViewHolder_ViewBinder implements ViewBinder<EventItineraryAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, EventItineraryAdapter.ViewHolder target, Object source) {
    return new EventItineraryAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
