/*
 * Binds the reservation review fragment's views: the constructor looks up each required view in
 * source, assigns it to the matching target field and routes continue-button clicks to
 * onClickContinue, while unbind undoes all of this. The binding keeps the target and the continue
 * button so that unbind can detach the listener. unbind must run once, after the constructor,
 * because a second call finds target null and throws.
 */
package com.telreto.android.ui.experiences.reservation;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ReservationReviewFragment_ViewBinding<T extends ReservationReviewFragment> implements Unbinder {
  protected T target;

  /**
   * Continue button, kept only so unbind can clear its click listener.
   */
  private View view2131821265;

  public ReservationReviewFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.reservationsList = finder.findRequiredViewAsType(source, R.id.list, "field 'reservationsList'", RecyclerView.class);
    target.textEventName = finder.findRequiredViewAsType(source, R.id.text_event_name, "field 'textEventName'", TextView.class);
    target.textEventDates = finder.findRequiredViewAsType(source, R.id.text_event_dates, "field 'textEventDates'", TextView.class);
    target.textTotalPrice = finder.findRequiredViewAsType(source, R.id.text_total_price, "field 'textTotalPrice'", TextView.class);
    target.paymentPanelView = finder.findRequiredView(source, R.id.payment_panel_view, "field 'paymentPanelView'");
    view = finder.findRequiredView(source, R.id.button_continue, "method 'onClickContinue'");
    view2131821265 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables, so a quick double tap
    // calls onClickContinue only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind sets target to null at its end, so this check rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.reservationsList = null;
    target.textEventName = null;
    target.textEventDates = null;
    target.textTotalPrice = null;
    target.paymentPanelView = null;

    view2131821265.setOnClickListener(null);
    view2131821265 = null;

    this.target = null;
  }
}
