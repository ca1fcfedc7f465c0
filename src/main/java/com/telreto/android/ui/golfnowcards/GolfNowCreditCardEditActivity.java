/*
 * Collects a new payment card from the user, checking fields as they are typed, and returns it to
 * the calling fragment as an activity result. Three validators each act as both an input filter
 * and a text watcher on the number, expiry and CVV fields. checkUserInput reads their state again
 * when the save button is pressed. The card number watcher also picks the visible brand logos and
 * sets the CVV length the CVV validator requires. A card scan can be started from the menu, and
 * its result is written into the fields, where it passes through the same filters and watchers as
 * typed text.
 */
package com.telreto.android.ui.golfnowcards;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DateKeyListener;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.misc.CardExpiryValidator;
import com.telreto.android.ui.misc.CardNumberValidator;
import com.telreto.android.ui.misc.FixedLengthValidator;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.text.DecimalFormat;

public class GolfNowCreditCardEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.image_visa) ImageView imageVisa;
    @BindView(R.id.image_master_card) ImageView imageMasterCard;
    @BindView(R.id.image_amex) ImageView imageAmex;
    @BindView(R.id.image_discover) ImageView imageDiscover;
    @BindView(R.id.image_jcb) ImageView imageJcb;
    @BindView(R.id.input_card_number) TextInputLayout inputCardNumber;
    @BindView(R.id.input_cardholder_name) TextInputLayout inputCardholderName;
    @BindView(R.id.input_card_expiration) TextInputLayout inputCardExpiration;
    @BindView(R.id.input_card_cvv) TextInputLayout inputCardCvv;
    @BindView(R.id.input_postal_code) TextInputLayout inputPostalCode;
    @BindView(R.id.input_address_line) TextInputLayout inputAddress;
    @BindView(R.id.edit_card_number) EditText editCardNumber;
    @BindView(R.id.edit_cardholder_name) EditText editCardholderName;
    @BindView(R.id.edit_card_expiration) EditText editCardExpiration;
    @BindView(R.id.edit_card_cvv) EditText editCardCvv;
    @BindView(R.id.edit_postal_code) EditText editPostalCode;
    @BindView(R.id.edit_address_line) EditText editAddress;

    @BindView(R.id.spinner_country) Spinner spinnerCountry;
    @BindView(R.id.check_save_card) CheckBox checkSaveCard;
    @BindView(R.id.button_save_card) Button buttonSaveCard;

    /**
     * Each validator is shared by its field's filter, its watcher and checkUserInput, so all three
     * see one state for that field.
     */
    private CardNumberValidator cardNumberValidator;
    private CardExpiryValidator cardExpiryValidator;
    private FixedLengthValidator cardCvvValidator;

    /**
     * The result returns to targetFragment with requestCode. On success onClick sets RESULT_OK
     * with the ARG_CARD_DATA and ARG_SAVE_CARD extras.
     */
    public static void show(Fragment targetFragment, int requestCode) {
        Intent intent = new Intent(targetFragment.getActivity(), GolfNowCreditCardEditActivity.class);
        targetFragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_credit_card);

        // Binding must happen after setContentView and before any bound field is used below.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cardNumberValidator = new CardNumberValidator();
        cardExpiryValidator = new CardExpiryValidator();
        // Starts at four digits; the card number watcher replaces this once a brand with a
        // positive CVV length is detected.
        cardCvvValidator = new FixedLengthValidator(4);

        // Prefills the expiry field only when the newly made validator already reports a full
        // value.
        if (cardExpiryValidator.hasFullLength()) {
            editCardExpiration.setText(cardExpiryValidator.getValue());
        }
        // The validator is registered before the watcher below, so it has already seen the new
        // text when that watcher queries it.
        editCardExpiration.addTextChangedListener(cardExpiryValidator);
        // setFilters replaces any existing filters. The key listener first limits input to date
        // characters, and the validator then filters what remains.
        editCardExpiration.setFilters(new InputFilter[]{new DateKeyListener(), cardExpiryValidator});
        editCardExpiration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An error appears only once a full-length expiry is invalid. Shorter input that
                // is still being typed clears any earlier error.
                if (cardExpiryValidator.hasFullLength()) {
                    if (cardExpiryValidator.isValid()) {
                        inputCardExpiration.setError(null);
                    } else {
                        inputCardExpiration.setError("Invalid card expiry");
                    }
                } else {
                    inputCardExpiration.setError(null);
                }
            }
        });

        editCardCvv.addTextChangedListener(cardCvvValidator);
        // Input is limited to digits before the CVV validator's own filter runs.
        editCardCvv.setFilters(new InputFilter[]{new DigitsKeyListener(), cardCvvValidator});

        editCardNumber.addTextChangedListener(cardNumberValidator);
        editCardNumber.setFilters(new InputFilter[]{new DigitsKeyListener(), cardNumberValidator});
        editCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An invalid full-length number returns early, which leaves the logos and CVV
                // length as they were for the previous text. A short or valid number clears the
                // error and continues.
                if (cardNumberValidator.hasFullLength()) {
                    if (!cardNumberValidator.isValid()) {
                        inputCardNumber.setError("Invalid card number");
                        return;
                    } else {
                        inputCardNumber.setError(null);
                    }
                } else {
                    inputCardNumber.setError(null);
                }
                switch (cardNumberValidator.getType()) {
                    case MASTERCARD:
                        imageAmex.setVisibility(View.GONE);
                        imageDiscover.setVisibility(View.GONE);
                        imageJcb.setVisibility(View.GONE);
                        imageMasterCard.setVisibility(View.VISIBLE);
                        imageVisa.setVisibility(View.GONE);
                        break;
                    case VISA:
                        imageAmex.setVisibility(View.GONE);
                        imageDiscover.setVisibility(View.GONE);
                        imageJcb.setVisibility(View.GONE);
                        imageMasterCard.setVisibility(View.GONE);
                        imageVisa.setVisibility(View.VISIBLE);
                        break;
                    case AMEX:
                        imageAmex.setVisibility(View.VISIBLE);
                        imageDiscover.setVisibility(View.GONE);
                        imageJcb.setVisibility(View.GONE);
                        imageMasterCard.setVisibility(View.GONE);
                        imageVisa.setVisibility(View.GONE);
                        break;
                    case DISCOVER:
                        imageAmex.setVisibility(View.GONE);
                        imageDiscover.setVisibility(View.VISIBLE);
                        imageJcb.setVisibility(View.GONE);
                        imageMasterCard.setVisibility(View.GONE);
                        imageVisa.setVisibility(View.GONE);
                        break;
                    case JCB:
                        imageAmex.setVisibility(View.GONE);
                        imageDiscover.setVisibility(View.GONE);
                        imageJcb.setVisibility(View.VISIBLE);
                        imageMasterCard.setVisibility(View.GONE);
                        imageVisa.setVisibility(View.GONE);
                        break;
                    // When no brand is recognised, every logo is shown again.
                    default:
                        imageAmex.setVisibility(View.VISIBLE);
                        imageDiscover.setVisibility(View.VISIBLE);
                        imageJcb.setVisibility(View.VISIBLE);
                        imageMasterCard.setVisibility(View.VISIBLE);
                        imageVisa.setVisibility(View.VISIBLE);
                        break;
                }
                // A brand whose cvvLength is zero or less keeps the length already set. For
                // example, after a brand reporting 3, the CVV validator requires 3 digits until
                // another brand with a positive length is detected.
                int cvvLen = cardNumberValidator.getType().cvvLength();
                if (cvvLen > 0) {
                    cardCvvValidator.requiredLength = cvvLen;
                }
            }
        });

        // These four fields only clear their error on edit; the number and expiry watchers above
        // set and clear their own errors.
        setErrorCancelAction(editCardholderName, inputCardholderName);
        setErrorCancelAction(editCardCvv, inputCardCvv);
        setErrorCancelAction(editPostalCode, inputPostalCode);
        setErrorCancelAction(editAddress, inputAddress);

        // Only the button label follows the box. The flag itself is read in onClick and returned
        // with the card either way.
        checkSaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    buttonSaveCard.setText(R.string.save_card);
                } else {
                    buttonSaveCard.setText(R.string.done);
                }
            }
        });

        buttonSaveCard.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_card, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Request code 1 is the one onActivityResult checks. The extras ask the scanner to
            // skip manual entry and to scan and require an expiry date.
            case R.id.action_scan_card:
                Intent scanIntent = new Intent(this, CardIOActivity.class);
                scanIntent.putExtra("io.card.payment.suppressManual", true);
                scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
                scanIntent.putExtra("io.card.payment.scanExpiry", true);
                scanIntent.putExtra("io.card.payment.requireExpiry", true);
                startActivityForResult(scanIntent, 1);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled scan with no data, and data without a scan result are
        // all ignored.
        if (requestCode == 1 && data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

            // setText runs the field's filters and watchers, so the scanned number is validated
            // and the logos are updated as if it had been typed.
            editCardNumber.setText(scanResult.cardNumber);
            if (scanResult.isExpiryValid()) {
                // Month 3 and year 2027 become "03/27": the month is zero-padded to two digits and
                // the year keeps the characters after its first two.
                DecimalFormat df = new DecimalFormat("00");
                String month = df.format(scanResult.expiryMonth);
                String year = String.valueOf(scanResult.expiryYear).substring(2);
                editCardExpiration.setText(month + "/" + year);
            }
            // Postal code and name are written only when the scanner returned them, so any typed
            // values are otherwise kept.
            if (scanResult.postalCode != null) {
                editPostalCode.setText(scanResult.postalCode);
            }
            if (scanResult.cardholderName != null) {
                editCardholderName.setText(scanResult.cardholderName);
            }
        }
    }

    /**
     * Fields are checked in the order number, name, expiry, CVV, postal code, address, and the
     * card is filled as each one passes while the failing field's layout is marked. Stored text
     * values are trimmed, and the country is the spinner's selected item cast to String.
     */
    public com.telreto.sdk.data.teetime.CreditCard checkUserInput() {
        com.telreto.sdk.data.teetime.CreditCard card = new com.telreto.sdk.data.teetime.CreditCard();

        // Stops at the first invalid field and returns null
        if (!cardNumberValidator.isValid()) {
            inputCardNumber.setError("Invalid card number");
            return null;
        }
        card.setNumber(cardNumberValidator.getValue());
        if (editCardholderName.getText().toString().isEmpty()) {
            inputCardholderName.setError(getString(R.string.please_set_cardholder_name));
            return null;
        }
        card.setName(editCardholderName.getText().toString().trim());
        if (!cardExpiryValidator.isValid()) {
            inputCardExpiration.setError("Invalid card expiry");
            return null;
        }
        // Month and year come from the validator's parsed numbers converted to text, not from the
        // raw field text.
        card.setExpirationMonth(String.valueOf(cardExpiryValidator.month));
        card.setExpirationYear(String.valueOf(cardExpiryValidator.year));
        if (!cardCvvValidator.isValid()) {
            inputCardCvv.setError("Invalid CVV");
            return null;
        }
        card.setCVVCode(cardCvvValidator.getValue());
        if (editPostalCode.getText().toString().isEmpty()) {
            inputPostalCode.setError(getString(R.string.missing_postal_code));
            return null;
        }
        card.setPostalCode(editPostalCode.getText().toString().trim());
        if (editAddress.getText().toString().isEmpty()) {
            inputAddress.setError(getString(R.string.missing_address));
            return null;
        }
        card.setAddress(editAddress.getText().toString().trim());
        card.setCountryCode((String) spinnerCountry.getSelectedItem());
        // The type string follows the brand detected on the number; a brand outside these five
        // leaves the type unset.
        switch (cardNumberValidator.getType()) {
            case MASTERCARD:
                card.setType("MasterCard");
                break;
            case VISA:
                card.setType("Visa");
                break;
            case AMEX:
                card.setType("AMEX");
                break;
            case DISCOVER:
                card.setType("Discover");
                break;
            case JCB:
                card.setType("JCB");
                break;
        }

        return card;
    }

    /**
     * The attached watcher removes the layout's error on any change, so a message set by
     * checkUserInput disappears as soon as the user edits that field.
     */
    private void setErrorCancelAction(EditText editText, final TextInputLayout inputLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputLayout.setError(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save_card:
                // A null card means a field failed and its error is already shown, so the screen
                // stays open for correction.
                com.telreto.sdk.data.teetime.CreditCard card = checkUserInput();
                if (card != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ARG_CARD_DATA", card);
                    intent.putExtra("ARG_SAVE_CARD", checkSaveCard.isChecked());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
        }
    }
}
