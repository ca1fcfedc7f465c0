/*
 * Drives the checkout step of the reservation flow. It fills a price breakdown from the
 * ReservationData passed in the fragment arguments, lets the user pick or add a payment method and
 * accept the terms, and then charges either the reservation amount or the remaining order balance.
 * The ARG_PAY_REMAINING flag, set only by showCheckoutPayRemaining, selects between these two
 * modes in rendering, back navigation, amount choice and the payment call. Payment selection
 * arrives through the selection dialog callbacks or onActivityResult; each path updates
 * selectedPaymentMethod and selectedCreditCard and then redraws through updatePaymentMethodView.
 * onClickReserve gates on a selected method and accepted terms before reserveSlot or payRemaining
 * runs the request off the main thread and reports back on it.
 */
package com.telreto.android.ui.experiences.reservation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.models.AndroidPayCardNonce;
import com.braintreepayments.api.models.Configuration;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.interactor.PurchaseInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.experiences.ReservationData;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.SlotReservationInfo;
import com.telreto.sdk.data.TransactionData;
import com.telreto.sdk.data.braintree.BTCustomerInfo;
import com.telreto.sdk.data.braintree.BTPaymentMethod;
import com.telreto.sdk.data.teetime.CreditCard;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ConfigurationListener so onConfigurationFetched can start device data collection, and
 * the selection listener so PaymentMethodSelectionDialog can report the user's choice or request a
 * new card.
 */
public class ReservationCheckoutFragment extends ReservationFlowFragment implements
        ConfigurationListener, PaymentMethodSelectionDialog.OnPaymentMethodSelectionListener {

    private static final String ARG_RESERVATION_DATA = "ARG_RESERVATION_DATA";
    private static final String ARG_PAY_REMAINING = "ARG_PAY_REMAINING";
    /**
     * Not an argument key: it is the extra set to true in the result intent after a successful
     * payment, alongside RESULT_OK.
     */
    private static final String ARG_RESERVED = "ARG_RESERVED";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.text_event_name)
    TextView textEventTitle;
    @BindView(R.id.text_event_dates)
    TextView textEventDates;
    @BindView(R.id.package_prices_view)
    LinearLayout packagePricesView;
    @BindView(R.id.text_sales_tax)
    TextView textSalesTax;
    @BindView(R.id.line_sales_tax)
    View lineSalesTax;
    @BindView(R.id.text_total_price)
    TextView textTotalPrice;
    @BindView(R.id.text_paid_price)
    TextView textPricePaid;
    @BindView(R.id.line_paid)
    View linePaid;
    @BindView(R.id.line_reserve)
    View lineReserve;
    @BindView(R.id.text_reserve_price)
    TextView textPriceReservation;
    @BindView(R.id.text_remaining_price)
    TextView textPriceRemaining;
    @BindView(R.id.text_full_payment_date)
    TextView textFullPaymentDue;
    @BindView(R.id.text_payment_method)
    TextView textPaymentMethod;
    @BindView(R.id.image_payment_logo)
    ImageView imagePaymentLogo;
    @BindView(R.id.button_reserve_now)
    Button buttonReserveNow;
    @BindView(R.id.check_terms)
    CheckBox checkTermsAndConditions;

    @Inject
    PurchaseInteractor purchaseInteractor;
    @Inject
    ExperiencesInteractor experiencesInteractor;
    @Inject
    Analytics analytics;

    /**
     * "MMMM d" in the US locale gives the full month name and an unpadded day, so a book-by date
     * of 5 March renders as "March 5"; it is used only for the full-payment-due line.
     */
    private final SimpleDateFormat date_formatter = new SimpleDateFormat("MMMM d", Locale.US);
    private ReservationData reservationData;
    /**
     * Stays null until fetchCustomerInfo succeeds; while it is null, clicks on the payment method
     * line or on reserve without a selection do nothing.
     */
    private BTCustomerInfo customerInfo = null;
    private BraintreeFragment braintreeFragment;
    /**
     * Set only when the user adds a card via AddPaymentMethodActivity and cleared when a stored
     * method is chosen; while set, updatePaymentMethodView takes the brand from its numeric card
     * type.
     */
    private CreditCard selectedCreditCard;
    /**
     * Null means nothing is selected; a non-null method with a null card type is labelled and
     * reported as PayPal.
     */
    private BTPaymentMethod selectedPaymentMethod;
    /**
     * Only onActivityResult for the terms screen sets this to true; nothing here sets it back to
     * false.
     */
    private boolean isTermsAndConditionsAccepted = false;
    private MaterialDialog progressDialog;
    /**
     * Null until the DataCollector callback fires; it is passed as-is to both payment calls, so a
     * payment sent before that callback carries null.
     */
    private String deviceData;

    /**
     * Reservation mode: ARG_PAY_REMAINING is left out, so getBoolean later returns its default,
     * false.
     */
    public static ReservationCheckoutFragment showCheckout(ReservationData data) {
        ReservationCheckoutFragment checkoutFragment = new ReservationCheckoutFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION_DATA, data);

        checkoutFragment.setArguments(args);
        return checkoutFragment;
    }

    /**
     * Pay-remaining mode: same data, plus the flag that switches the screen to charging the
     * event's order balance.
     */
    public static ReservationCheckoutFragment showCheckoutPayRemaining(ReservationData data) {
        ReservationCheckoutFragment checkoutFragment = new ReservationCheckoutFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_RESERVATION_DATA, data);
        args.putBoolean(ARG_PAY_REMAINING, true);

        checkoutFragment.setArguments(args);
        return checkoutFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because later steps and callbacks use the injected
        // interactors. getArguments is read without a check, so the fragment must be built through
        // one of the factories.
        TelreToApplication.get(getActivity()).inject(this);
        reservationData = getArguments().getParcelable(ARG_RESERVATION_DATA);
        setHasOptionsMenu(true);

        try {
            // Creates the Braintree client from the stored purchase token; if the token is
            // rejected, the exception is only printed and braintreeFragment stays null.
            braintreeFragment = BraintreeFragment.newInstance(getActivity(), preferences.getPurchaseTokenInfo().getToken());
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success stores the customer info and makes its default method the selection, replacing
     * any earlier choice, then redraws. The empty onError leaves customerInfo null. No scheduler
     * is set here, so threading depends on the observable the interactor returns.
     */
    private void fetchCustomerInfo() {
        purchaseInteractor.getCustomerInfo().subscribe(new SimpleObserver<BTCustomerInfo>() {
            @Override
            public void onData(BTCustomerInfo data) {
                customerInfo = data;
                selectedPaymentMethod = customerInfo.getDefaultPaymentMethod();
                updatePaymentMethodView();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_event_checkout, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the toolbar and text views below are touched.
        ButterKnife.bind(this, view);

        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textEventTitle.setText(reservationData.getEvent().getTitle());
        textEventDates.setText(reservationData.getEvent().getEventDates());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        Map<String, List<SlotReservationInfo>> reservationsMap = reservationData.getReservationsMap();
        // Adds one row per package id, in the map's key order. Count and name come from the list
        // size and the first reservation's package; price is that package's sale price times the
        // count, so 3 reservations at 25.0 show "3x" and a formatted 75.0. Each list is assumed
        // non-empty.
        for (String packageId : reservationsMap.keySet()) {
            List<SlotReservationInfo> reservations = reservationsMap.get(packageId);
            View packageView = inflater.inflate(R.layout.package_price_view, packagePricesView, false);
            TextView textCount = ButterKnife.findById(packageView, R.id.text_package_count);
            TextView textName = ButterKnife.findById(packageView, R.id.text_package_name);
            TextView textPrice = ButterKnife.findById(packageView, R.id.text_package_price);

            textCount.setText(reservations.size() + "x");
            textName.setText(reservations.get(0).getPackage().getTitle());
            textPrice.setText(MiscUtils.formatPrice(reservations.get(0).getPackage().getSalePrice() * reservations.size(), "USD"));

            packagePricesView.addView(packageView);
        }

        // Worked case: total sale price 200, tax 16 and paid 50 give totalWithTax 216, used for
        // the total line and the remaining amount below.
        float salesTax = reservationData.getTotalTax();
        float totalWithTax = reservationData.getTotalSalePrice() + salesTax;
        float pricePaid = reservationData.getEvent().getPaidAmount();

        // The tax line is hidden when the tax is zero or negative.
        if (salesTax > 0) {
            textSalesTax.setText(MiscUtils.formatPrice(salesTax, "USD"));
            lineSalesTax.setVisibility(View.VISIBLE);
        } else {
            lineSalesTax.setVisibility(View.GONE);
        }

        textTotalPrice.setText(MiscUtils.formatPrice(totalWithTax, "USD"));

        // Pay-remaining mode shows the server's order balance directly instead of computing it and
        // hides the reserve line; the full-payment-due text is not touched in this branch.
        if (getArguments().getBoolean(ARG_PAY_REMAINING)) {
            linePaid.setVisibility(View.VISIBLE);
            lineReserve.setVisibility(View.GONE);
            textPricePaid.setText(MiscUtils.formatPrice(reservationData.getEvent().getPaidAmount(), "USD"));
            textPriceRemaining.setText(MiscUtils.formatPrice(reservationData.getEvent().getOrderBalance(), "USD"));
            buttonReserveNow.setText("Pay " + MiscUtils.formatPrice(reservationData.getEvent().getOrderBalance(), "USD"));
        } else {
            if (pricePaid > 0) {
                linePaid.setVisibility(View.VISIBLE);
                textPricePaid.setText(MiscUtils.formatPrice(pricePaid, "USD"));
            } else {
                linePaid.setVisibility(View.GONE);
            }

            lineReserve.setVisibility(View.VISIBLE);
            float reservationPrice = reservationData.getTotalReservePrice();
            // Continuing the example with a reservation price of 40: 216 - 40 - 50 = 126, which is
            // positive, so the due-date line is filled; at zero or below it is cleared.
            float pricesRemaining = totalWithTax - reservationPrice - pricePaid;
            textPriceReservation.setText(MiscUtils.formatPrice(reservationPrice, "USD"));
            textPriceRemaining.setText(MiscUtils.formatPrice(pricesRemaining, "USD"));

            if (pricesRemaining > 0) {
                textFullPaymentDue.setText(getString(R.string.full_payment_due, date_formatter.format(reservationData.getEvent().getBookByDate())));
            } else {
                textFullPaymentDue.setText(null);
            }
            buttonReserveNow.setText("Reserve for " + MiscUtils.formatPrice(reservationPrice, "USD"));
        }

        // The fetch runs only while customerInfo is still null, so a re-created view on the same
        // instance keeps the customer info and its current selection.
        if (customerInfo == null) {
            fetchCustomerInfo();
        }
        // Draws the current state now (checkbox, prompt or method) without waiting for the fetch,
        // whose callback redraws again.
        updatePaymentMethodView();
    }

    /**
     * Syncs the terms checkbox, then labels the method by priority: an added card's numeric type,
     * then the method's card type string, then PayPal with its email. With no selection only the
     * label text changes and the logo's visibility is left as it was.
     */
    private void updatePaymentMethodView() {
        checkTermsAndConditions.setChecked(isTermsAndConditionsAccepted);

        if (selectedPaymentMethod != null) {
            PaymentMethodType methodType = null;
            if (selectedCreditCard != null) {
                // Card type codes: 1 AMEX, 2 DISCOVER, 3 MASTERCARD, 4 VISA, 5 JCB
                switch (selectedCreditCard.getCardType()) {
                    case 1:
                        methodType = PaymentMethodType.AMEX;
                        break;
                    case 2:
                        methodType = PaymentMethodType.DISCOVER;
                        break;
                    case 3:
                        methodType = PaymentMethodType.MASTERCARD;
                        break;
                    case 4:
                        methodType = PaymentMethodType.VISA;
                        break;
                    case 5:
                        methodType = PaymentMethodType.JCB;
                        break;
                }

                // A card type outside the five mapped codes leaves methodType null, so the label
                // and logo keep whatever they showed before.
                if (methodType != null) {
                    textPaymentMethod.setText(methodType.getCanonicalName() + " ends in " + selectedPaymentMethod.getLast4());
                    imagePaymentLogo.setImageResource(methodType.getDrawable());
                    imagePaymentLogo.setVisibility(View.VISIBLE);
                }
            } else if (selectedPaymentMethod.getCardType() != null) {
                textPaymentMethod.setText(selectedPaymentMethod.getCardType() + " ends in " + selectedPaymentMethod.getLast4());
                PaymentMethodType selectedType = PaymentMethodType.forType(selectedPaymentMethod.getCardType());
                imagePaymentLogo.setImageResource(selectedType.getDrawable());
                imagePaymentLogo.setVisibility(View.VISIBLE);
            } else {
                textPaymentMethod.setText("PayPal " + selectedPaymentMethod.getEmail());
                imagePaymentLogo.setImageResource(R.drawable.bt_paypal);
                imagePaymentLogo.setVisibility(View.VISIBLE);
            }
        } else {
            textPaymentMethod.setText("Select payment method");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // The toolbar up arrow takes the same path as a hardware back press, passing a null event.
        if (item.getItemId() == android.R.id.home) {
            handleBackPress(null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Receives the activity's back-press event from the event bus and is also called directly with
     * null, so the event argument is never read. Pay-remaining mode finishes the activity;
     * reservation mode swaps the container back to a review fragment rebuilt from the same
     * reservationData.
     */
    @Subscribe
    public void handleBackPress(ReservationFlowActivity.OnBackPressed event) {
        if (getArguments().getBoolean(ARG_PAY_REMAINING)) {
            getActivity().finish();
        } else {
            getActivity().getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, R.animator.slide_out_right)
                    .replace(R.id.container, ReservationReviewFragment.newInstance(reservationData), "")
                    .commit();
        }
    }

    @OnClick(R.id.line_payment_method)
    public void onClickPaymentMethod() {
        // With customer info loaded, an empty method list goes straight to adding a card and
        // otherwise opens the selection dialog; before the fetch completes the click does nothing.
        if (customerInfo != null && customerInfo.getPaymentMethods().isEmpty()) {
            onAddCardSelected();
        } else if (customerInfo != null) {
            PaymentMethodSelectionDialog.show(this, customerInfo.getPaymentMethods());
        }
    }

    /**
     * Sends the reservation charge with the event id, nonce, token, collected device data and the
     * data set. It subscribes on the io scheduler and observes on the main thread so the dialog,
     * toasts and activity result run on the UI thread. The progress dialog is shown first and
     * hidden on both outcomes.
     */
    private void reserveSlot(String purchaseToken, String paymentNonce) {
        showProgress();
        experiencesInteractor.reserveSlot(reservationData.getEvent().getId(), paymentNonce,
                purchaseToken, deviceData, true, reservationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<TransactionData>() {
                    @Override
                    public void onData(TransactionData data) {
                        hideProgress();

                        // A reply with isSuccess false is a declined transaction, not a thrown
                        // error; both are logged with the reserve price and shown as a toast.
                        if (data.isSuccess()) {
                            AnalyticsHelper.onExperiencePaymentSuccess(analytics, getSelectedPaymentType(), false, reservationData);
                            // RESULT_OK is set before the success dialog, so the result is in
                            // place whichever dialog button finishes the activity.
                            Intent intent = new Intent();
                            intent.putExtra(ARG_RESERVED, true);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            handlePaymentSuccess();
                        } else {
                            AnalyticsHelper.onExperiencePaymentError(analytics, reservationData.getEvent(), getSelectedPaymentType(),
                                    reservationData.getTotalReservePrice(), data.getErrorMessage());
                            Toast.makeText(getActivity(), data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        AnalyticsHelper.onExperiencePaymentError(analytics, reservationData.getEvent(), getSelectedPaymentType(),
                                reservationData.getTotalReservePrice(), e.getMessage());
                        Toast.makeText(getActivity(), "Failed to process transaction: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Not cancelable, so the user must pick OK, which finishes the activity, or the neutral
     * button, which finishes it and opens the event's group. finish does not detach the fragment
     * at once, so getActivity still returns the activity for showGroup.
     */
    private void handlePaymentSuccess() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.payment_successful);
        builder.content(R.string.event_payment_success_message);
        builder.cancelable(false);
        builder.positiveText(R.string.ok);
        builder.neutralText(R.string.discuss_event);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                getActivity().finish();
            }
        });
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                getActivity().finish();
                GroupActivity.showGroup(getActivity(), reservationData.getEvent().getGroup().getId());
            }
        });
        builder.show();
    }

    /**
     * Mirrors reserveSlot but calls payRemainingBalance, reports success with the balance flag set
     * to true, and logs failures with the order balance instead of the reserve price.
     */
    private void payRemaining(String purchaseToken, String paymentNonce) {
        showProgress();
        experiencesInteractor.payRemainingBalance(reservationData.getEvent().getId(),
                paymentNonce, purchaseToken, deviceData, true, reservationData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<TransactionData>() {
                    @Override
                    public void onData(TransactionData data) {
                        hideProgress();

                        if (data.isSuccess()) {
                            AnalyticsHelper.onExperiencePaymentSuccess(analytics, getSelectedPaymentType(), true, reservationData);
                            Intent intent = new Intent();
                            intent.putExtra(ARG_RESERVED, true);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            handlePaymentSuccess();
                        } else {
                            AnalyticsHelper.onExperiencePaymentError(analytics, reservationData.getEvent(), getSelectedPaymentType(),
                                    reservationData.getEvent().getOrderBalance(), data.getErrorMessage());
                            Toast.makeText(getActivity(), data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        AnalyticsHelper.onExperiencePaymentError(analytics, reservationData.getEvent(), getSelectedPaymentType(),
                                reservationData.getEvent().getOrderBalance(), e.getMessage());
                        Toast.makeText(getActivity(), "Failed to process transaction: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Gives the analytics label: empty when nothing is selected, "PayPal" when the method has no
     * card type, and the card type string otherwise.
     */
    private String getSelectedPaymentType() {
        String type = "";

        if (selectedPaymentMethod != null) {
            if (selectedPaymentMethod.getCardType() == null) {
                type = "PayPal";
            } else {
                type = selectedPaymentMethod.getCardType();
            }
        }

        return type;
    }


    /**
     * Only called from the payment callbacks, after showProgress has assigned the dialog.
     */
    private void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * An indeterminate, non-cancelable dialog that the user cannot dismiss by back or by touching
     * outside while the transaction runs; each call replaces the stored reference.
     */
    private void showProgress() {
        progressDialog = new MaterialDialog.Builder(getActivity())
                .content("Processing transaction...")
                .progress(true, 0)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Once the Braintree configuration arrives, starts device data collection, which answers later
     * through the callback that stores deviceData.
     */
    @Override
    public void onConfigurationFetched(Configuration configuration) {
        DataCollector.collectDeviceData(braintreeFragment, new BraintreeResponseListener<String>() {
            @Override
            public void onResponse(String deviceData) {
                ReservationCheckoutFragment.this.deviceData = deviceData;
            }
        });
    }

    /**
     * Requires both a selected method and accepted terms. Without terms it opens the terms screen;
     * that screen's result handler calls this method again when ARG_PROCEED_TO_PAYMENT is true, so
     * acceptance can lead straight into payment. Without a method it acts like a click on the
     * payment method line.
     */
    @OnClick(R.id.button_reserve_now)
    public void onClickReserve() {
        if (selectedPaymentMethod != null) {
            if (isTermsAndConditionsAccepted) {
                if (getArguments().getBoolean(ARG_PAY_REMAINING)) {
                    AnalyticsHelper.onExperiencePayNowBalanceClick(analytics, reservationData.getEvent(), reservationData.getEvent().getOrderBalance());
                    payRemaining(selectedPaymentMethod.getToken(), selectedPaymentMethod.getNonce());
                } else {
                    AnalyticsHelper.onExperiencePayNowReserveClick(analytics, reservationData.getEvent(), reservationData.getTotalReservePrice());
                    reserveSlot(selectedPaymentMethod.getToken(), selectedPaymentMethod.getNonce());
                }
            } else {
                TermsAndConditionsActivity.show(this, false, true);
            }
        } else if (customerInfo != null) {
            if (customerInfo.getPaymentMethods().isEmpty()) {
                onAddCardSelected();
            } else {
                PaymentMethodSelectionDialog.show(this, customerInfo.getPaymentMethods());
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; super is called afterwards in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Result of AddPaymentMethodActivity
                    CreditCard cardData = data.getParcelableExtra("ARG_CARD_DATA");
                    PaymentMethodNonce paymentNonce = data.getParcelableExtra("ARG_PAYMENT_NONCE");
                    selectedPaymentMethod = new BTPaymentMethod();
                    selectedPaymentMethod.setNonce(paymentNonce.getNonce());

                    if (cardData != null) {
                        switch (cardData.getCardType()) {
                            case 1:
                                selectedPaymentMethod.setCardType(PaymentMethodType.AMEX.getCanonicalName());
                                break;
                            case 2:
                                selectedPaymentMethod.setCardType(PaymentMethodType.DISCOVER.getCanonicalName());
                                break;
                            case 3:
                                selectedPaymentMethod.setCardType(PaymentMethodType.MASTERCARD.getCanonicalName());
                                break;
                            case 4:
                                selectedPaymentMethod.setCardType(PaymentMethodType.VISA.getCanonicalName());
                                break;
                            case 5:
                                selectedPaymentMethod.setCardType(PaymentMethodType.JCB.getCanonicalName());
                                break;
                        }

                        selectedCreditCard = cardData;
                        selectedPaymentMethod.setCardholderName(cardData.getName());
                        selectedPaymentMethod.setLast4(cardData.getNumber().substring(cardData.getNumber().length() - 4));
                    } else if (paymentNonce instanceof PayPalAccountNonce) {
                        PayPalAccountNonce payPalNonce = (PayPalAccountNonce) paymentNonce;
                        selectedPaymentMethod.setEmail(payPalNonce.getEmail());
                    } else if (paymentNonce instanceof AndroidPayCardNonce) {
                        AndroidPayCardNonce androidNonce = (AndroidPayCardNonce) paymentNonce;
                        selectedPaymentMethod.setEmail(androidNonce.getEmail());
                    }

                    // Appending to the customer's list makes the new method appear the next time
                    // the selection dialog opens.
                    customerInfo.getPaymentMethods().add(selectedPaymentMethod);
                    updatePaymentMethodView();
                    break;
                // Request code 643 is treated as the terms result, as the existing comment notes.
                case 643:
                    // Result of TermsAndConditionsActivity
                    isTermsAndConditionsAccepted = true;
                    updatePaymentMethodView();
                    // Resumes the reserve click; now that acceptance is set, onClickReserve passes
                    // its terms check and starts payment.
                    if (data.getBooleanExtra("ARG_PROCEED_TO_PAYMENT", false)) {
                        onClickReserve();
                    }

                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clearing the added card makes updatePaymentMethodView label this stored method from its own
     * card type string instead of an earlier card's code.
     */
    @Override
    public void onCardSelected(BTPaymentMethod method) {
        selectedCreditCard = null;
        selectedPaymentMethod = method;
        updatePaymentMethodView();
    }

    /**
     * Sends the amount for the current mode, the order balance or the reserve price, and uses
     * request code 1, which onActivityResult handles as an added payment method.
     */
    @Override
    public void onAddCardSelected() {
        float amount;
        if (getArguments().getBoolean(ARG_PAY_REMAINING)) {
            amount = reservationData.getEvent().getOrderBalance();
        } else {
            amount = reservationData.getTotalReservePrice();
        }

        AddPaymentMethodActivity.show(this, amount, 1);
    }

    /**
     * Unlike the call in onClickReserve, this passes the current acceptance state and false as the
     * last argument.
     */
    @OnClick(R.id.line_purchase_agreement)
    public void onClickTermsAndConditions() {
        TermsAndConditionsActivity.show(this, isTermsAndConditionsAccepted, false);
    }
}
