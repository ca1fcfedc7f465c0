/*
 * Looks up each annotated view of GolfNowRegisterActivity by its layout id and assigns it to the
 * matching field, then clears all of those fields again on unbind. The binding holds the target
 * until unbind, which also drops that reference so that a second call fails.
 */
package com.telreto.android.ui.golfnow;

import android.support.design.widget.TextInputLayout;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.xwray.passwordview.PasswordView;

@SuppressWarnings("unchecked")
public class GolfNowRegisterActivity_ViewBinding<T extends GolfNowRegisterActivity> implements Unbinder {
  /**
   * Set only in the constructor; unbind sets it to null, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each lookup requires the view to exist in source and to be of the stated class. The quoted
   * field name appears in the error raised when a view is missing or has the wrong type, so every
   * listed id must be present in the activity's layout.
   */
  public GolfNowRegisterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'scrollContainer'", ScrollView.class);
    target.editFirstName = finder.findRequiredViewAsType(source, R.id.edit_first_name, "field 'editFirstName'", EditText.class);
    target.editLastName = finder.findRequiredViewAsType(source, R.id.edit_last_name, "field 'editLastName'", EditText.class);
    target.editEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editPhone = finder.findRequiredViewAsType(source, R.id.edit_phone_number, "field 'editPhone'", EditText.class);
    target.editPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", PasswordView.class);
    target.editAddress = finder.findRequiredViewAsType(source, R.id.edit_address_line, "field 'editAddress'", EditText.class);
    target.editPostalCode = finder.findRequiredViewAsType(source, R.id.edit_postal_code, "field 'editPostalCode'", EditText.class);
    target.editCity = finder.findRequiredViewAsType(source, R.id.edit_city, "field 'editCity'", AutoCompleteTextView.class);
    target.inputFirstName = finder.findRequiredViewAsType(source, R.id.input_first_name, "field 'inputFirstName'", TextInputLayout.class);
    target.inputLastName = finder.findRequiredViewAsType(source, R.id.input_last_name, "field 'inputLastName'", TextInputLayout.class);
    target.inputPhone = finder.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", TextInputLayout.class);
    target.inputEmail = finder.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.inputCity = finder.findRequiredViewAsType(source, R.id.input_city, "field 'inputCity'", TextInputLayout.class);
    target.inputAddress = finder.findRequiredViewAsType(source, R.id.input_address_line, "field 'inputAddress'", TextInputLayout.class);
    target.inputPostalCode = finder.findRequiredViewAsType(source, R.id.input_postal_code, "field 'inputPostalCode'", TextInputLayout.class);
    target.spinnerCountry = finder.findRequiredViewAsType(source, R.id.spinner_country, "field 'spinnerCountry'", Spinner.class);
    target.spinnerStateProvince = finder.findRequiredViewAsType(source, R.id.spinner_state_province, "field 'spinnerStateProvince'", Spinner.class);
    // The register button field is a plain View, so the untyped lookup needs no cast.
    target.buttonRegister = finder.findRequiredView(source, R.id.button_register, "field 'buttonRegister'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views, so no view is reached
    // through them after unbinding.
    target.scrollContainer = null;
    target.editFirstName = null;
    target.editLastName = null;
    target.editEmail = null;
    target.editPhone = null;
    target.editPassword = null;
    target.editAddress = null;
    target.editPostalCode = null;
    target.editCity = null;
    target.inputFirstName = null;
    target.inputLastName = null;
    target.inputPhone = null;
    target.inputEmail = null;
    target.inputCity = null;
    target.inputAddress = null;
    target.inputPostalCode = null;
    target.spinnerCountry = null;
    target.spinnerStateProvince = null;
    target.buttonRegister = null;

    this.target = null;
  }
}
