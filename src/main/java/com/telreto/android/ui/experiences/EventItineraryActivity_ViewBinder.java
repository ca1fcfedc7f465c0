/*
 * Binds an EventItineraryActivity's views by creating an EventItineraryActivity_ViewBinding, which
 * is returned as the Unbinder.
 */
package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventItineraryActivity_ViewBinder implements ViewBinder<EventItineraryActivity> {
  @Override public Unbinder bind(Finder finder, EventItineraryActivity target, Object source) {
    return new EventItineraryActivity_ViewBinding<>(target, finder, source);
  }
}
