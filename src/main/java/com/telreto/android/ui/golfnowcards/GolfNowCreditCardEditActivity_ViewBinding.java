/*
 * Fills each view field of GolfNowCreditCardEditActivity from its layout id, then clears them
 * again on unbind. The constructor looks up every view through the finder, requiring each one to
 * exist with the expected class. It keeps the target so that unbind can null the same fields.
 * unbind works once: it drops the target reference, and a second call throws.
 */
package com.telreto.android.ui.golfnowcards;

import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class GolfNowCreditCardEditActivity_ViewBinding<T extends GolfNowCreditCardEditActivity> implements Unbinder {
  /**
   * This stays non-null from construction until unbind, which uses null to mark the bindings as
   * cleared.
   */
  protected T target;

  /**
   * For ButterKnife.bind(this) in the activity, source is that activity, and each view is looked
   * up by id within it.
   */
  public GolfNowCreditCardEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is absent from the set content view or the view has another
    // class, and the quoted text names the field in that failure. This is why setContentView has
    // to run before binding.
    target.imageVisa = finder.findRequiredViewAsType(source, R.id.image_visa, "field 'imageVisa'", ImageView.class);
    target.imageMasterCard = finder.findRequiredViewAsType(source, R.id.image_master_card, "field 'imageMasterCard'", ImageView.class);
    target.imageAmex = finder.findRequiredViewAsType(source, R.id.image_amex, "field 'imageAmex'", ImageView.class);
    target.imageDiscover = finder.findRequiredViewAsType(source, R.id.image_discover, "field 'imageDiscover'", ImageView.class);
    target.imageJcb = finder.findRequiredViewAsType(source, R.id.image_jcb, "field 'imageJcb'", ImageView.class);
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
    target.spinnerCountry = finder.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.checkSaveCard = finder.findRequiredViewAsType(source, R.id.check_save_card, "field 'checkSaveCard'", CheckBox.class);
    target.buttonSaveCard = finder.findRequiredViewAsType(source, R.id.button_save_card, "field 'buttonSaveCard'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is nulled so the activity no longer holds references to the bound views, and any
    // later use of a field fails at once.
    target.imageVisa = null;
    target.imageMasterCard = null;
    target.imageAmex = null;
    target.imageDiscover = null;
    target.imageJcb = null;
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
    target.spinnerCountry = null;
    target.checkSaveCard = null;
    target.buttonSaveCard = null;

    // Clearing the reference marks this binding as spent for the guard above.
    this.target = null;
  }
}
