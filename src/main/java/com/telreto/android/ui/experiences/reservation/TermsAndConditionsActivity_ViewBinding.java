/*
 * Binds the terms screen's toolbar, text and bottom bar to the activity's fields and sends
 * accept-button clicks to onClickAccept. unbind nulls those fields, detaches the listener and
 * clears target, so it can run only once.
 */
package com.telreto.android.ui.experiences.reservation;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class TermsAndConditionsActivity_ViewBinding<T extends TermsAndConditionsActivity> implements Unbinder {
  protected T target;

  /**
   * Accept button, kept only so unbind can clear its click listener.
   */
  private View view2131820909;

  public TermsAndConditionsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textTerms = finder.findRequiredViewAsType(source, R.id.text_terms, "field 'textTerms'", TextView.class);
    target.bottomBar = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    // findRequiredView fails when the view is absent, so every layout used here must contain
    // button_accept.
    view = finder.findRequiredView(source, R.id.button_accept, "method 'onClickAccept'");
    view2131820909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccept();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textTerms = null;
    target.bottomBar = null;

    view2131820909.setOnClickListener(null);
    view2131820909 = null;

    this.target = null;
  }
}
