/*
 * Wires AddPaymentMethodActivity's annotated views and click handlers. The constructor looks up
 * each view in the source by id, assigns it to the target's field, and attaches debounced
 * listeners that call launchPayPal, launchAndroidPay and onScanCardClick. The three clickable
 * views are also kept here so that unbind can detach their listeners after nulling every target
 * field. unbind works once; a second call throws because the target reference is cleared at its
 * end.
 */
package com.telreto.android.ui.experiences.reservation;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class AddPaymentMethodActivity_ViewBinding<T extends AddPaymentMethodActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and doubles as the marker that bindings are still
   * active.
   */
  protected T target;

  /**
   * These are kept apart from the target's fields so unbind can still remove their listeners after
   * those fields are nulled.
   */
  private View buttonPayPalView;

  private View buttonAndroidPayView;

  private View scanCardButtonView;

  public AddPaymentMethodActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing view or a view of the wrong type fails here with a
    // message naming the field.
    target.inputCardNumber = finder.findRequiredViewAsType(source, R.id.input_card_number, "field 'inputCardNumber'", TextInputLayout.class);
    target.inputCardholderName = finder.findRequiredViewAsType(source, R.id.input_cardholder_name, "field 'inputCardholderName'", TextInputLayout.class);
    target.inputCardExpiration = finder.findRequiredViewAsType(source, R.id.input_card_expiration, "field 'inputCardExpiration'", TextInputLayout.class);
    target.inputCardCvv = finder.findRequiredViewAsType(source, R.id.input_card_cvv, "field 'inputCardCvv'", TextInputLayout.class);
    target.inputPostalCode = finder.findRequiredViewAsType(source, R.id.input_postal_code, "field 'inputPostalCode'", TextInputLayout.class);
    target.inputAddress = finder.findRequiredViewAsType(source, R.id.input_address_line, "field 'inputAddress'", TextInputLayout.class);
    target.editCardNumber = finder.findRequiredViewAsType(source, R.id.edit_card_number, "field 'editCardNumber'", EditText.class);
    target.editCardholderName = finder.findRequiredViewAsType(source, R.id.edit_cardholder_name, "field 'editCardholderName'", EditText.class);
    target.editCardExpiration = finder.findRequiredViewAsType(source, R.id.edit_card_expiration, "field 'editCardExpiration'", EditText.class);
    target.editCardCvv = finder.findRequiredViewAsType(source, R.id.edit_card_cvv, "field 'editCardCvv'", EditText.class);
    target.editPostalCode = finder.findRequiredViewAsType(source, R.id.edit_postal_code, "field 'editPostalCode'", EditText.class);
    target.editAddress = finder.findRequiredViewAsType(source, R.id.edit_address_line, "field 'editAddress'", EditText.class);
    view = finder.findRequiredView(source, R.id.button_paypal, "field 'buttonPayPal' and method 'launchPayPal'");
    target.buttonPayPal = view;
    buttonPayPalView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start the
    // PayPal flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchPayPal();
      }
    });
    view = finder.findRequiredView(source, R.id.button_android_pay, "field 'buttonAndroidPay' and method 'launchAndroidPay'");
    target.buttonAndroidPay = view;
    buttonAndroidPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.launchAndroidPay();
      }
    });
    target.buttonSaveCard = finder.findRequiredViewAsType(source, R.id.button_save_card, "field 'buttonSaveCard'", Button.class);
    target.contentLayout = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.progressLayout = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    // The scan button has no field in the activity and is held here only so its listener can be
    // removed.
    view = finder.findRequiredView(source, R.id.button_scan_card, "method 'onScanCardClick'");
    scanCardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputCardNumber = null;
    target.inputCardholderName = null;
    target.inputCardExpiration = null;
    target.inputCardCvv = null;
    target.inputPostalCode = null;
    target.inputAddress = null;
    target.editCardNumber = null;
    target.editCardholderName = null;
    target.editCardExpiration = null;
    target.editCardCvv = null;
    target.editPostalCode = null;
    target.editAddress = null;
    target.buttonPayPal = null;
    target.buttonAndroidPay = null;
    target.buttonSaveCard = null;
    target.contentLayout = null;
    target.progressLayout = null;

    // Listeners are removed through the views kept here, since the target's fields were just
    // cleared.
    buttonPayPalView.setOnClickListener(null);
    buttonPayPalView = null;
    buttonAndroidPayView.setOnClickListener(null);
    buttonAndroidPayView = null;
    scanCardButtonView.setOnClickListener(null);
    scanCardButtonView = null;

    this.target = null;
  }
}
