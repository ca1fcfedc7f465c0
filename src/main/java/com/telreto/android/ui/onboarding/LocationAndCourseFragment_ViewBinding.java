/*
 * Binds LocationAndCourseFragment's twelve views and three click handlers, and undoes it in
 * unbind. The constructor finds each required view in source, casting the two autocomplete fields
 * and three buttons to their declared types, while plain View fields are stored as found. The
 * next, later and allow-access buttons forward clicks to onNextClick, onLaterClick and
 * onRequestPermissionsClick through debouncing listeners, and private copies of those buttons let
 * unbind detach the listeners after the fragment's fields are nulled. A second unbind throws
 * because target is already null.
 */
package com.telreto.android.ui.onboarding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class LocationAndCourseFragment_ViewBinding<T extends LocationAndCourseFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  private View buttonLaterView;

  private View buttonAllowAccessView;

  public LocationAndCourseFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Any id missing from source makes findRequiredView fail with the quoted field description;
    // these views need no cast because the fields are plain View.
    view = finder.findRequiredView(source, R.id.location_data_view, "field 'dataView'");
    target.dataView = view;
    view = finder.findRequiredView(source, R.id.location_priming_view, "field 'primingView'");
    target.primingView = view;
    view = finder.findRequiredView(source, R.id.image1, "field 'imageLogo'");
    target.imageLogo = view;
    view = finder.findRequiredView(source, R.id.text1, "field 'textTitle'");
    target.textTitle = view;
    view = finder.findRequiredView(source, R.id.text_permission_prime, "field 'permissionMessage'");
    target.permissionMessage = view;
    view = finder.findRequiredView(source, R.id.permission_buttons_view, "field 'permissionButtons'");
    target.permissionButtons = view;
    view = finder.findRequiredView(source, R.id.edit_location, "field 'editHomeTown'");
    // castView fails if the view isn't an AutoCompleteTextView, which the fragment relies on for
    // setAdapter and dropdown clicks.
    target.editHomeTown = finder.castView(view, R.id.edit_location, "field 'editHomeTown'", AutoCompleteTextView.class);
    view = finder.findRequiredView(source, R.id.edit_home_course, "field 'editHomeCourse'");
    target.editHomeCourse = finder.castView(view, R.id.edit_home_course, "field 'editHomeCourse'", AutoCompleteTextView.class);
    view = finder.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onNextClick'");
    // The uncast view is the one that gets the listener and that buttonNextView keeps for unbind.
    target.buttonNext = finder.castView(view, R.id.button_next, "field 'buttonNext'", Button.class);
    buttonNextView = view;
    // Debouncing drops a fast repeat tap, so one press of Next starts one validation and save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_later, "field 'buttonLater' and method 'onLaterClick'");
    target.buttonLater = finder.castView(view, R.id.button_later, "field 'buttonLater'", Button.class);
    buttonLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_allow_access, "field 'buttonAllowAccess' and method 'onRequestPermissionsClick'");
    target.buttonAllowAccess = finder.castView(view, R.id.button_allow_access, "field 'buttonAllowAccess'", Button.class);
    buttonAllowAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestPermissionsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressView'");
    target.progressView = view;
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; failing here stops it from dereferencing the button
    // copies that were cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataView = null;
    target.primingView = null;
    target.imageLogo = null;
    target.textTitle = null;
    target.permissionMessage = null;
    target.permissionButtons = null;
    target.editHomeTown = null;
    target.editHomeCourse = null;
    target.buttonNext = null;
    target.buttonLater = null;
    target.buttonAllowAccess = null;
    target.progressView = null;

    // Detaching listeners stops the views from keeping the anonymous listeners, which hold target.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    buttonLaterView.setOnClickListener(null);
    buttonLaterView = null;
    buttonAllowAccessView.setOnClickListener(null);
    buttonAllowAccessView = null;

    this.target = null;
  }
}
