/*
 * Fills ExperienceItemView's title, single-event view and event list from source by id, and unbind
 * clears them again. Each lookup throws if its id is missing or its view has the wrong type.
 */
package com.telreto.android.ui.experiences;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ExperienceItemView_ViewBinding<T extends ExperienceItemView> implements Unbinder {
  protected T target;

  public ExperienceItemView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.textGroupTitle = finder.findRequiredViewAsType(source, R.id.text_group_title, "field 'textGroupTitle'", TextView.class);
    target.eventLayout = finder.findRequiredViewAsType(source, R.id.event_layout, "field 'eventLayout'", EventView.class);
    target.eventsList = finder.findRequiredViewAsType(source, R.id.events_list, "field 'eventsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nulls the three view fields and then its own target, so a second call throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textGroupTitle = null;
    target.eventLayout = null;
    target.eventsList = null;

    this.target = null;
  }
}
