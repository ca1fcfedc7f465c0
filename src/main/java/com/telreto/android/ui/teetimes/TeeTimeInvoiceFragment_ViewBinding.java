/*
 * Connects nineteen view fields of a TeeTimeInvoiceFragment to views found by resource id in a
 * source, and later releases them. The constructor runs every lookup through ButterKnife's Finder,
 * and the finished object is the Unbinder handed back to the caller. unbind nulls the same fields
 * and drops the target, so each instance supports one bind followed by one unbind.
 */
package com.telreto.android.ui.teetimes;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

/** @noinspection ALL*/
public class TeeTimeInvoiceFragment_ViewBinding<T extends TeeTimeInvoiceFragment> implements Unbinder {
  /**
   * Kept so unbind can reach the fields; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Every view is required, so a layout that lacks one of these ids, or holds a view of the wrong
   * class, stops binding with an exception whose message names the quoted field.
   */
  public TeeTimeInvoiceFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.textCourseName = finder.findRequiredViewAsType(source, R.id.text_course, "field 'textCourseName'", TextView.class);
    target.textCourseLocation = finder.findRequiredViewAsType(source, R.id.text_place, "field 'textCourseLocation'", TextView.class);
    target.textDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textGreenFeesTitle = finder.findRequiredViewAsType(source, R.id.text_green_fees_title, "field 'textGreenFeesTitle'", TextView.class);
    target.textGreenFeesValue = finder.findRequiredViewAsType(source, R.id.text_green_fees_value, "field 'textGreenFeesValue'", TextView.class);
    target.textTaxesValue = finder.findRequiredViewAsType(source, R.id.text_taxes_value, "field 'textTaxesValue'", TextView.class);
    target.textTotalValue = finder.findRequiredViewAsType(source, R.id.text_total_value, "field 'textTotalValue'", TextView.class);
    target.textDueAtCourseValue = finder.findRequiredViewAsType(source, R.id.text_due_at_course_value, "field 'textDueAtCourseValue'", TextView.class);
    target.textDueNowValue = finder.findRequiredViewAsType(source, R.id.text_due_now_value, "field 'textDueNowValue'", TextView.class);
    target.textPaymentMethod = finder.findRequiredViewAsType(source, R.id.text_payment_method, "field 'textPaymentMethod'", TextView.class);
    // Looked up without a type, so the field gets a plain View and any view class with this id is
    // accepted.
    target.buttonPaymentMethod = finder.findRequiredView(source, R.id.button_payment_method, "field 'buttonPaymentMethod'");
    target.checkTermsAndConditions = finder.findRequiredViewAsType(source, R.id.check_terms_and_conditions, "field 'checkTermsAndConditions'", CheckBox.class);
    target.buttonTermsAndConditions = finder.findRequiredView(source, R.id.terms_and_conditions_layout, "field 'buttonTermsAndConditions'");
    target.buttonPurchaseNow = finder.findRequiredView(source, R.id.button_purchase_now, "field 'buttonPurchaseNow'");
    target.imageCardType = finder.findRequiredViewAsType(source, R.id.image_card_type, "field 'imageCardType'", ImageView.class);
    target.progressBarLoading = finder.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBarLoading'", ProgressBar.class);
    target.loadingView = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.noConnectionView = finder.findRequiredView(source, R.id.no_connection_view, "field 'noConnectionView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to these views so they can be garbage
    // collected while the fragment object stays alive, and any later read of these fields sees
    // null.
    target.textCourseName = null;
    target.textCourseLocation = null;
    target.textDate = null;
    target.textTime = null;
    target.textGreenFeesTitle = null;
    target.textGreenFeesValue = null;
    target.textTaxesValue = null;
    target.textTotalValue = null;
    target.textDueAtCourseValue = null;
    target.textDueNowValue = null;
    target.textPaymentMethod = null;
    target.buttonPaymentMethod = null;
    target.checkTermsAndConditions = null;
    target.buttonTermsAndConditions = null;
    target.buttonPurchaseNow = null;
    target.imageCardType = null;
    target.progressBarLoading = null;
    target.loadingView = null;
    target.noConnectionView = null;

    // Cleared after the fields, so the guard above trips on any later call.
    this.target = null;
  }
}
