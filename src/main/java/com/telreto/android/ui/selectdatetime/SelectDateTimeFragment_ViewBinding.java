/*
 * Fills the fragment's annotated view fields by id from the source, and clears them again on
 * unbind.
 */
package com.telreto.android.ui.selectdatetime;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.MaterialButtonGroup;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class SelectDateTimeFragment_ViewBinding<T extends SelectDateTimeFragment> implements Unbinder {
  protected T target;

  public SelectDateTimeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup fails when the id is missing or the view has another type; the message
    // names the field.
    target.timeGroup = finder.findRequiredViewAsType(source, R.id.group_set_time, "field 'timeGroup'", MaterialButtonGroup.class);
    target.timeMultiGroup = finder.findRequiredView(source, R.id.group_set_time_multi, "field 'timeMultiGroup'");
    target.calendarView = finder.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    // The year and time labels use optional lookups and stay null when absent, matching their
    // @Nullable fields.
    target.textYear = finder.findOptionalViewAsType(source, R.id.text_year, "field 'textYear'", TextView.class);
    target.textTime = finder.findOptionalViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.buttonTimeAm = finder.findRequiredViewAsType(source, R.id.button_time_am, "field 'buttonTimeAm'", TextView.class);
    target.buttonTimePm = finder.findRequiredViewAsType(source, R.id.button_time_pm, "field 'buttonTimePm'", TextView.class);
    target.buttonTimeTwilight = finder.findRequiredViewAsType(source, R.id.button_time_twilight, "field 'buttonTimeTwilight'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind the fragment no longer holds any of its bound views.
    target.timeGroup = null;
    target.timeMultiGroup = null;
    target.calendarView = null;
    target.textYear = null;
    target.textTime = null;
    target.textDate = null;
    target.buttonTimeAm = null;
    target.buttonTimePm = null;
    target.buttonTimeTwilight = null;

    this.target = null;
  }
}
