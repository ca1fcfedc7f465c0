/*
 * Assigns the course name, details and tee times list fields of a CourseTeeTimesView from required
 * ids, and clears them again in unbind, which can run only once.
 */
package com.telreto.android.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class CourseTeeTimesView_ViewBinding<T extends CourseTeeTimesView> implements Unbinder {
  protected T target;

  public CourseTeeTimesView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.textCourseName = finder.findRequiredViewAsType(source, R.id.text_course_name, "field 'textCourseName'", TextView.class);
    // textCourseDetails is found under the text_course_location id.
    target.textCourseDetails = finder.findRequiredViewAsType(source, R.id.text_course_location, "field 'textCourseDetails'", TextView.class);
    target.teeTimesList = finder.findRequiredViewAsType(source, R.id.tee_times_list, "field 'teeTimesList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textCourseName = null;
    target.textCourseDetails = null;
    target.teeTimesList = null;

    this.target = null;
  }
}
