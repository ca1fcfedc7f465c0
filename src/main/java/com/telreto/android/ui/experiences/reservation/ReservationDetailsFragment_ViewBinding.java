/*
 * Wires a ReservationDetailsFragment to its layout through ButterKnife. The constructor looks up
 * each required view by id from the source, casts it and stores it in the fragment's fields. It
 * also attaches a debouncing click listener to the done button that calls onDoneClick. unbind
 * undoes all of this by nulling those fields and detaching the listener. It may run only once per
 * binding, because it clears target and throws if called again.
 */
package com.telreto.android.ui.experiences.reservation;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ReservationDetailsFragment_ViewBinding<T extends ReservationDetailsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.buttonReserve so that unbind can still detach the click listener after
   * the fragment's own field has been nulled.
   */
  private View buttonDoneView;

  public ReservationDetailsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editPlayerName1 = finder.findRequiredViewAsType(source, R.id.edit_player_name_1, "field 'editPlayerName1'", AutoCompleteTextView.class);
    target.editPlayerName2 = finder.findRequiredViewAsType(source, R.id.edit_player_name_2, "field 'editPlayerName2'", AutoCompleteTextView.class);
    target.contentLayout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.roommateNameView = finder.findRequiredView(source, R.id.input_player_2, "field 'roommateNameView'");
    // One required lookup serves both the buttonReserve field and the onDoneClick handler, so the
    // description names both uses for the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.button_done, "field 'buttonReserve' and method 'onDoneClick'");
    target.buttonReserve = finder.castView(view, R.id.button_done, "field 'buttonReserve'", Button.class);
    buttonDoneView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap calls
    // onDoneClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here rather than nulling views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editPlayerName1 = null;
    target.editPlayerName2 = null;
    target.contentLayout = null;
    target.roommateNameView = null;
    target.buttonReserve = null;

    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;

    this.target = null;
  }
}
