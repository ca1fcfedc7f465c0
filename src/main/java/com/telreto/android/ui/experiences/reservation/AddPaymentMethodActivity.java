/*
 * Collects a payment method for a reservation and returns it to the calling fragment as a
 * Braintree payment nonce, through one of three routes: a typed or card.io-scanned card, a PayPal
 * one-time payment, or Android Pay. onCreate attaches the field validators as both text watchers
 * and input filters. checkUserInput gathers their values into a CreditCard, which onClick
 * tokenizes. Braintree callbacks drive the rest: onConfigurationFetched reveals the PayPal and
 * Android Pay buttons and swaps the progress view for the form, onPaymentMethodNonceCreated
 * finishes with the result, and onError shows a toast. The amount passed to show is reused as the
 * PayPal amount and as the Android Pay cart total.
 */
package com.telreto.android.ui.experiences.reservation;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Card;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.ErrorWithResponse;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.interfaces.TokenizationParametersListener;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.misc.CardExpiryValidator;
import com.telreto.android.ui.misc.CardNumberValidator;
import com.telreto.android.ui.misc.FixedLengthValidator;
import com.telreto.sdk.data.teetime.CreditCard;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.identity.intents.model.CountrySpecification;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.Wallet;

import io.card.payment.CardIOActivity;

import java.text.DecimalFormat;
import java.util.Collection;

/**
 * Implements the Braintree listener interfaces so that the BraintreeFragment created for this
 * activity can deliver configuration, nonce and error callbacks to it.
 */
public class AddPaymentMethodActivity extends BaseActivity implements View.OnClickListener,
        BraintreeErrorListener, ConfigurationListener, PaymentMethodNonceCreatedListener {

    /**
     * Each TextInputLayout wraps the EditText of the same field below and is where that field's
     * error message is shown or cleared.
     */
    @BindView(R.id.input_card_number)
    TextInputLayout inputCardNumber;
    @BindView(R.id.input_cardholder_name)
    TextInputLayout inputCardholderName;
    @BindView(R.id.input_card_expiration)
    TextInputLayout inputCardExpiration;
    @BindView(R.id.input_card_cvv)
    TextInputLayout inputCardCvv;
    @BindView(R.id.input_postal_code)
    TextInputLayout inputPostalCode;
    @BindView(R.id.input_address_line)
    TextInputLayout inputAddress;

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null before that call and
     * nulled again when the binding is unbound.
     */
    @BindView(R.id.edit_card_number)
    EditText editCardNumber;
    @BindView(R.id.edit_cardholder_name)
    EditText editCardholderName;
    @BindView(R.id.edit_card_expiration)
    EditText editCardExpiration;
    @BindView(R.id.edit_card_cvv)
    EditText editCardCvv;
    @BindView(R.id.edit_postal_code)
    EditText editPostalCode;
    @BindView(R.id.edit_address_line)
    EditText editAddress;

    /**
     * Only onConfigurationFetched makes these visible, and only when Braintree's configuration
     * enables the matching method.
     */
    @BindView(R.id.button_paypal)
    View buttonPayPal;
    @BindView(R.id.button_android_pay)
    View buttonAndroidPay;
    @BindView(R.id.button_save_card)
    Button buttonSaveCard;

    /**
     * onConfigurationFetched hides progressLayout and shows contentLayout once the Braintree
     * configuration arrives.
     */
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.progress_layout)
    View progressLayout;

    /**
     * ARG_AMOUNT is read in onCreate; the other two keys carry the result back to the caller in
     * onPaymentMethodNonceCreated.
     */
    private static final String ARG_AMOUNT = "ARG_AMOUNT";
    private static final String ARG_CARD_DATA = "ARG_CARD_DATA";
    private static final String ARG_PAYMENT_NONCE = "ARG_PAYMENT_NONCE";

    /**
     * onActivityResult tells these apart; ANDROID_PAY is used for the masked-wallet step and
     * FULL_WALLET for the full wallet that follows it.
     */
    private static final int SCAN_CARD_REQUEST_CODE = 1;
    private static final int ANDROID_PAY_REQUEST_CODE = 2;
    private static final int FULL_WALLET_REQUEST_CODE = 3;

    /**
     * Each validator is both a TextWatcher and an InputFilter on its EditText, so it tracks the
     * current text, and checkUserInput reads number, expiry and CVV from the validators rather
     * than from the fields.
     */
    private CardNumberValidator cardNumberValidator;
    private CardExpiryValidator cardExpiryValidator;
    private FixedLengthValidator cardCvvValidator;

    /**
     * Holds the result of the last save click and is sent back with the nonce; it is null if no
     * save click happened or if the last one failed validation.
     */
    private CreditCard cardData;

    private BraintreeFragment braintreeFragment;
    private GoogleApiClient googleApiClient;

    /**
     * Total to charge, taken from the ARG_AMOUNT extra and 0 when the extra is absent;
     * String.valueOf formats it for PayPal and the cart, so 25.5f becomes "25.5".
     */
    private float amount;

    /**
     * The result goes to this fragment's onActivityResult with requestCode; on success the intent
     * carries ARG_CARD_DATA and ARG_PAYMENT_NONCE.
     */
    public static void show(Fragment fragment, float amount, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), AddPaymentMethodActivity.class);
        intent.putExtra(ARG_AMOUNT, amount);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_method);
        // Binding must come before every use of the annotated views below.
        ButterKnife.bind(this);

        amount = getIntent().getFloatExtra(ARG_AMOUNT, 0);

        // The client token from stored preferences authorizes the Braintree fragment; if the token
        // is rejected, the exception is only printed and braintreeFragment stays null.
        try {
            braintreeFragment = BraintreeFragment.newInstance(this,
                    preferences.getPurchaseTokenInfo().getToken());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cardNumberValidator = new CardNumberValidator();
        cardExpiryValidator = new CardExpiryValidator();
        // The CVV limit starts at four digits and is replaced by the card type's CVV length once
        // the number watcher reports one.
        cardCvvValidator = new FixedLengthValidator(4);

        // Prefills the expiry field only when the validator already holds a complete value.
        if (cardExpiryValidator.hasFullLength()) {
            editCardExpiration.setText(cardExpiryValidator.getValue());
        }

        editCardExpiration.addTextChangedListener(cardExpiryValidator);
        // Filters run in array order, so DateKeyListener drops non-date characters before the
        // validator sees the text.
        editCardExpiration.setFilters(new InputFilter[]{new DateKeyListener(), cardExpiryValidator});
        // Registered after the validator's own watcher, so it reads the validator's updated state;
        // only a complete but invalid expiry shows an error, so partial input is never flagged.
        editCardExpiration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
        editCardCvv.setFilters(new InputFilter[]{new DigitsKeyListener(), cardCvvValidator});

        // Same order as the expiry field: the validator's watcher runs first, then the watcher
        // below reads its state.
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
            public void afterTextChanged(Editable s) {
                if (cardNumberValidator.hasFullLength()) {
                    if (cardNumberValidator.isValid()) {
                        inputCardNumber.setError(null);
                    } else {
                        inputCardNumber.setError("Invalid card number");
                        // For a complete but invalid number, returning here leaves the CVV length
                        // unchanged.
                        return;
                    }
                } else {
                    inputCardNumber.setError(null);
                }

                // Passes the card type's CVV length to the CVV validator; for example, a type
                // reporting 3 lowers the limit from 4 to 3, while a non-positive length keeps the
                // previous limit.
                int cvvLength = cardNumberValidator.getType().cvvLength();
                if (cvvLength > 0) {
                    cardCvvValidator.requiredLength = cvvLength;
                }
            }
        });

        // These fields have no live error check, so typing in them only clears an error that
        // checkUserInput set earlier.
        setErrorCancelAction(editCardholderName, inputCardholderName);
        setErrorCancelAction(editCardCvv, inputCardCvv);
        setErrorCancelAction(editPostalCode, inputPostalCode);
        setErrorCancelAction(editAddress, inputAddress);

        // Save is routed through onClick, while the other buttons are bound by ButterKnife
        // annotations.
        buttonSaveCard.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens card.io with manual entry suppressed and expiry scanning required; the result comes
     * back under SCAN_CARD_REQUEST_CODE.
     */
    @OnClick(R.id.button_scan_card)
    public void onScanCardClick() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
        scanIntent.putExtra("io.card.payment.scanExpiry", true);
        scanIntent.putExtra("io.card.payment.requireExpiry", true);
        startActivityForResult(scanIntent, SCAN_CARD_REQUEST_CODE);
    }

    /**
     * Both the request code and the result code must match a branch, so any other pairing is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner results arrive under card.io's RESULT_CARD_INFO and wallet results under RESULT_OK.
        if (resultCode == CardIOActivity.RESULT_CARD_INFO || resultCode == Activity.RESULT_OK) {
            if (requestCode == SCAN_CARD_REQUEST_CODE && resultCode == CardIOActivity.RESULT_CARD_INFO) {
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    io.card.payment.CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                    // setText passes through the number field's filters and watchers, so
                    // validation and the CVV length update as if the number were typed.
                    editCardNumber.setText(scanResult.cardNumber);
                    if (scanResult.isExpiryValid()) {
                        // Builds the MM/YY form the expiry field expects: month 3 becomes "03",
                        // and the year keeps only the characters after its first two.
                        DecimalFormat format = new DecimalFormat("00");
                        String month = format.format(scanResult.expiryMonth);
                        String year = String.valueOf(scanResult.expiryYear).substring(2);
                        editCardExpiration.setText(month + "/" + year);
                    }
                    if (scanResult.postalCode != null) editPostalCode.setText(scanResult.postalCode);
                    if (scanResult.cardholderName != null)
                        editCardholderName.setText(scanResult.cardholderName);
                }
            } else if (requestCode == ANDROID_PAY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // The masked wallet is exchanged for a full wallet, which comes back under
                // FULL_WALLET_REQUEST_CODE.
                MaskedWallet maskedWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_MASKED_WALLET");
                FullWalletRequest fullWalletRequest = FullWalletRequest.newBuilder()
                        .setCart(getAndroidPayCart())
                        .setGoogleTransactionId(maskedWallet.getGoogleTransactionId())
                        .build();
                // Uses the GoogleApiClient stored by launchAndroidPay, so this step depends on
                // that callback having run first.
                Wallet.Payments.loadFullWallet(googleApiClient, fullWalletRequest, FULL_WALLET_REQUEST_CODE);
            } else if (requestCode == FULL_WALLET_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                FullWallet fullWallet = data.getParcelableExtra("com.google.android.gms.wallet.EXTRA_FULL_WALLET");
                // Turns the full wallet into a nonce; Braintree then calls
                // onPaymentMethodNonceCreated or onError.
                AndroidPay.tokenize(braintreeFragment, fullWallet);
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, so each call shows at most one
     * error; it returns null on any failure, otherwise a CreditCard whose type is left unset for
     * types other than the five listed.
     */
    public CreditCard checkUserInput() {
        CreditCard cardData = new CreditCard();

        if (!cardNumberValidator.isValid()) {
            inputCardNumber.setError("Invalid card number");
            cardData = null;
        } else {
            cardData.setNumber(cardNumberValidator.getValue());
            // Only an empty name fails; a name of only spaces passes this check and is stored as
            // "" after trim.
            if (editCardholderName.getText().toString().isEmpty()) {
                inputCardholderName.setError(getString(R.string.please_set_cardholder_name));
                cardData = null;
            } else {
                cardData.setName(editCardholderName.getText().toString().trim());
                if (!cardExpiryValidator.isValid()) {
                    inputCardExpiration.setError("Invalid card expiry");
                    cardData = null;
                } else {
                    // Month and year come from the validator's parsed fields via String.valueOf,
                    // not from the field text.
                    cardData.setExpirationMonth(String.valueOf(cardExpiryValidator.month));
                    cardData.setExpirationYear(String.valueOf(cardExpiryValidator.year));
                    if (!cardCvvValidator.isValid()) {
                        inputCardCvv.setError("Invalid CVV");
                        cardData = null;
                    } else {
                        cardData.setCVVCode(cardCvvValidator.getValue());
                        if (editPostalCode.getText().toString().isEmpty()) {
                            inputPostalCode.setError(getString(R.string.missing_postal_code));
                            cardData = null;
                        } else {
                            cardData.setPostalCode(editPostalCode.getText().toString().trim());
                            if (editAddress.getText().toString().isEmpty()) {
                                inputAddress.setError(getString(R.string.missing_address));
                                cardData = null;
                            } else {
                                cardData.setAddress(editAddress.getText().toString().trim());
                                switch (cardNumberValidator.getType()) {
                                    case VISA:
                                        cardData.setType("Visa");
                                        break;
                                    case MASTERCARD:
                                        cardData.setType("MasterCard");
                                        break;
                                    case AMEX:
                                        cardData.setType("AMEX");
                                        break;
                                    case DISCOVER:
                                        cardData.setType("Discover");
                                        break;
                                    case JCB:
                                        cardData.setType("JCB");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return cardData;
    }

    /**
     * Clears the layout's error whenever the field's text changes.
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
        // Only the save button is handled; tokenizing sends number, expiry, CVV and postal code,
        // while name, address and type stay in cardData for the result intent.
        switch (v.getId()) {
            case R.id.button_save_card:
                cardData = checkUserInput();
                if (cardData != null) {
                    CardBuilder cardBuilder = new CardBuilder()
                            .cardNumber(cardData.getNumber())
                            .expirationMonth(cardData.getExpirationMonth())
                            .expirationYear(cardData.getExpirationYear())
                            .cvv(cardData.getCVVCode())
                            .postalCode(cardData.getPostalCode());
                    Card.tokenize(braintreeFragment, cardBuilder);
                }
                break;
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        Intent intent = new Intent();
        intent.putExtra(ARG_CARD_DATA, cardData);
        intent.putExtra(ARG_PAYMENT_NONCE, paymentMethodNonce);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.button_paypal)
    public void launchPayPal() {
        // Braintree runs the PayPal flow and reports the resulting nonce through
        // onPaymentMethodNonceCreated.
        PayPal.requestOneTimePayment(braintreeFragment, new PayPalRequest(String.valueOf(amount)));
    }

    @OnClick(R.id.button_android_pay)
    public void launchAndroidPay() {
        // The client is stored in a field because both wallet loads need it; the masked-wallet
        // request starts only once the client arrives.
        braintreeFragment.getGoogleApiClient(new BraintreeResponseListener<GoogleApiClient>() {
            @Override
            public void onResponse(GoogleApiClient googleApiClient) {
                AddPaymentMethodActivity.this.googleApiClient = googleApiClient;
                requestAndroidPayMaskedWallet();
            }
        });
    }

    /**
     * Gets tokenization parameters and allowed card networks from Braintree, then requests a
     * masked wallet that requires shipping address and phone, with shipping limited to the US; the
     * result returns under ANDROID_PAY_REQUEST_CODE.
     */
    private void requestAndroidPayMaskedWallet() {
        AndroidPay.getTokenizationParameters(braintreeFragment,
                new TokenizationParametersListener() {
                    @Override
                    public void onResult(PaymentMethodTokenizationParameters parameters,
                                         Collection<Integer> allowedCardNetworks) {
                        Cart cart = getAndroidPayCart();
                        MaskedWalletRequest.Builder maskedWalletRequestBuilder = MaskedWalletRequest
                                .newBuilder()
                                .setMerchantName("TelreTo")
                                .setCurrencyCode(cart.getCurrencyCode())
                                .setCart(cart)
                                .setEstimatedTotalPrice(cart.getTotalPrice())
                                .setShippingAddressRequired(true)
                                .setPhoneNumberRequired(true)
                                .setPaymentMethodTokenizationParameters(parameters)
                                .addAllowedCardNetworks(allowedCardNetworks);

                        maskedWalletRequestBuilder
                                .addAllowedCountrySpecificationForShipping(new CountrySpecification("US"));

                        Wallet.Payments.loadMaskedWallet(googleApiClient, maskedWalletRequestBuilder.build(),
                                ANDROID_PAY_REQUEST_CODE);
                    }
                });
    }

    /**
     * Builds a one-item USD cart whose unit price, line total and cart total all equal amount, so
     * an amount of 12.5 gives "12.5" in each; both wallet requests use the same cart.
     */
    private Cart getAndroidPayCart() {
        return Cart.newBuilder()
                .setCurrencyCode("USD")
                .setTotalPrice(String.valueOf(amount))
                .addLineItem(LineItem.newBuilder()
                        .setCurrencyCode("USD")
                        .setDescription("Event reservation for TelreTo")
                        .setQuantity("1")
                        .setUnitPrice(String.valueOf(amount))
                        .setTotalPrice(String.valueOf(amount))
                        .build())
                .build();
    }

    @Override
    public void onConfigurationFetched(Configuration configuration) {
        if (configuration.isPayPalEnabled()) {
            buttonPayPal.setVisibility(View.VISIBLE);
        }

        if (configuration.getAndroidPay().isEnabled(this)) {
            // Readiness is checked asynchronously, so the Android Pay button may appear after the
            // form is already shown.
            AndroidPay.isReadyToPay(braintreeFragment, new BraintreeResponseListener<Boolean>() {
                @Override
                public void onResponse(Boolean isReadyToPay) {
                    if (isReadyToPay) {
                        buttonAndroidPay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        progressLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception error) {
        if (error instanceof ErrorWithResponse) {
            ErrorWithResponse e = (ErrorWithResponse) error;
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Card validation failed", Toast.LENGTH_SHORT).show();
        }
    }
}
