/*
 * Fills a ViewHolder's text view fields from its item view and clears them again on unbind. Each
 * lookup is optional, so a view absent from the inflated layout leaves its field null instead of
 * failing.
 */
package com.telreto.android.ui.experiences;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.LinkifiedTextView;

public class EventItineraryAdapter$ViewHolder_ViewBinding<T extends EventItineraryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public EventItineraryAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.textDayNumber = finder.findOptionalViewAsType(source, R.id.text_day_number, "field 'textDayNumber'", TextView.class);
    target.textDescriptionAm = finder.findOptionalViewAsType(source, R.id.text_am_description, "field 'textDescriptionAm'", TextView.class);
    target.textDescriptionPm = finder.findOptionalViewAsType(source, R.id.text_pm_description, "field 'textDescriptionPm'", TextView.class);
    target.textHeader = finder.findOptionalViewAsType(source, R.id.text1, "field 'textHeader'", LinkifiedTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the holder from keeping references to the views.
    target.textDayNumber = null;
    target.textDescriptionAm = null;
    target.textDescriptionPm = null;
    target.textHeader = null;

    this.target = null;
  }
}
