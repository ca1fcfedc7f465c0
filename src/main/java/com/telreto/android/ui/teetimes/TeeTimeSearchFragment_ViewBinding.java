/*
 * Finds each view of the tee time search layout by id and assigns it to the matching fragment
 * field. The constructor does all the binding at once. unbind sets the same twelve fields back to
 * null and releases the target, so a second unbind is an error. The fields can only be used
 * between construction and unbind.
 */
package com.telreto.android.ui.teetimes;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class TeeTimeSearchFragment_ViewBinding<T extends TeeTimeSearchFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  public TeeTimeSearchFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails if the id is missing or the view is not a TextView; the quoted field name is used in
    // that error.
    target.textAppBarSubtitle = finder.findRequiredViewAsType(source, R.id.text_subtitle, "field 'textAppBarSubtitle'", TextView.class);
    target.textCourseName = finder.findRequiredViewAsType(source, R.id.text_course_name, "field 'textCourseName'", TextView.class);
    target.textCourseCount = finder.findRequiredViewAsType(source, R.id.text_courses_count, "field 'textCourseCount'", TextView.class);
    target.textDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textPlayers = finder.findRequiredViewAsType(source, R.id.text_players, "field 'textPlayers'", TextView.class);
    target.textTeeTimePrice = finder.findRequiredViewAsType(source, R.id.text_tee_time_price, "field 'textTeeTimePrice'", TextView.class);
    // Buttons are typed as plain View, so any view type with this id is accepted.
    target.buttonCourse = finder.findRequiredView(source, R.id.button_course, "field 'buttonCourse'");
    target.buttonDateTime = finder.findRequiredView(source, R.id.button_date_time, "field 'buttonDateTime'");
    target.buttonPlayers = finder.findRequiredView(source, R.id.button_players, "field 'buttonPlayers'");
    target.buttonTeeTimePrice = finder.findRequiredView(source, R.id.button_tee_time_price, "field 'buttonTeeTimePrice'");
    target.buttonSearch = finder.findRequiredView(source, R.id.button_search, "field 'buttonSearch'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textAppBarSubtitle = null;
    target.textCourseName = null;
    target.textCourseCount = null;
    target.textDate = null;
    target.textTime = null;
    target.textPlayers = null;
    target.textTeeTimePrice = null;
    target.buttonCourse = null;
    target.buttonDateTime = null;
    target.buttonPlayers = null;
    target.buttonTeeTimePrice = null;
    target.buttonSearch = null;

    // Dropping the target is what makes a later unbind throw.
    this.target = null;
  }
}
