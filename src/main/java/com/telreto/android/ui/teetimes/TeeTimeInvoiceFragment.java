/*
 * Shows the invoice for a chosen tee time, reserves it with the service to get final pricing and
 * stored payment cards, and books it with the selected card once the terms are accepted. The tee
 * time passed in the arguments fills the screen at once. fetchInvoice then replaces it with the
 * reserved details in finalTeeTimeInfo, which is saved across recreation so a restored screen does
 * not reserve again. updateView redraws everything from finalTeeTimeInfo, termsAccepted and
 * selectedCard, and each state change calls it. Booking locks the orientation and shows a modal
 * progress dialog until the service answers; on success a confirmation screen opens, and its
 * return finishes the activity.
 */
package com.telreto.android.ui.teetimes;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.golfnowcards.GolfNowCardSelectionDialog;
import com.telreto.android.ui.golfnowcards.GolfNowCreditCardEditActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.teetime.CreditCard;
import com.telreto.sdk.data.teetime.Invoice;
import com.telreto.sdk.data.teetime.PaymentInfo;
import com.telreto.sdk.data.teetime.TeeTimeBookResponse;
import com.telreto.sdk.data.teetime.TeeTimeDetails;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.joda.time.DateTime;

import rx.Subscription;

public class TeeTimeInvoiceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * ARG_TEE_TIME is read from the arguments and must be present. ARG_FINAL_TEE_TIME is used only
     * as the saved-state key for the reserved details.
     */
    private static final String ARG_TEE_TIME = "ARG_TEE_TIME";
    private static final String ARG_FINAL_TEE_TIME = "ARG_FINAL_TEE_TIME";

    /**
     * These request codes tell the confirmation screen apart from the add-card screen in
     * onActivityResult.
     */
    private static final int REQUEST_CONFIRMATION = 1;
    private static final int REQUEST_ADD_CREDIT_CARD = 2;

    @BindView(R.id.text_course) TextView textCourseName;
    @BindView(R.id.text_place) TextView textCourseLocation;
    @BindView(R.id.text_time) TextView textTime;
    @BindView(R.id.text_date) TextView textDate;
    @BindView(R.id.text_payment_method) TextView textPaymentMethod;
    @BindView(R.id.image_card_type) ImageView imageCardType;
    @BindView(R.id.button_payment_method) View buttonPaymentMethod;
    @BindView(R.id.text_green_fees_title) TextView textGreenFeesTitle;
    @BindView(R.id.text_green_fees_value) TextView textGreenFeesValue;
    @BindView(R.id.text_taxes_value) TextView textTaxesValue;
    @BindView(R.id.text_total_value) TextView textTotalValue;
    @BindView(R.id.text_due_at_course_value) TextView textDueAtCourseValue;
    @BindView(R.id.text_due_now_value) TextView textDueNowValue;
    @BindView(R.id.no_connection_view) View noConnectionView;
    @BindView(R.id.loading_view) View loadingView;
    @BindView(R.id.button_purchase_now) View buttonPurchaseNow;
    @BindView(R.id.progress_bar_loading) ProgressBar progressBarLoading;
    @BindView(R.id.terms_and_conditions_layout) View buttonTermsAndConditions;
    @BindView(R.id.check_terms_and_conditions) CheckBox checkTermsAndConditions;

    @Inject TeeTimesInteractor teeTimesInteractor;
    @Inject TelreToPreferences preferences;
    @Inject Analytics analytics;
    @Inject Bus eventBus;

    /**
     * Only the reservation request is kept here, so it is the one that onStop cancels.
     */
    private Subscription teeTimeRequest;
    private Dialog progressDialog;
    /**
     * teeTimeInfo is the tee time as passed in and is never replaced. finalTeeTimeInfo stays null
     * until a reservation succeeds and is reset when connectivity returns.
     */
    private TeeTimeDetails teeTimeInfo;
    private TeeTimeDetails finalTeeTimeInfo;

    /**
     * Index into finalTeeTimeInfo's card list. It must stay inside that list because bookTeeTime
     * and setupPaymentMethodView index the list directly. saveCard is sent with the payment and is
     * set only from the add-card result.
     */
    private int selectedCard = 0;
    private boolean saveCard = false;
    private boolean termsAccepted = false;

    public static Fragment newInstance(Bundle arguments) {
        final Fragment fragment = new TeeTimeInvoiceFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen here, before onStart uses eventBus.
        TelreToApplication.get(getActivity()).inject(this);

        teeTimeInfo = getArguments().getParcelable(ARG_TEE_TIME);

        // Restoring the reserved details here lets onViewCreated skip fetchInvoice after
        // recreation.
        if (savedInstanceState != null) {
            finalTeeTimeInfo = savedInstanceState.getParcelable(ARG_FINAL_TEE_TIME);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits connectivity events to the
        // time the fragment is started.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);

        if(teeTimeRequest != null && !teeTimeRequest.isUnsubscribed()) {
            teeTimeRequest.unsubscribe();
        }
        super.onStop();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tee_time_invoice, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (finalTeeTimeInfo != null) {
            outState.putParcelable(ARG_FINAL_TEE_TIME, finalTeeTimeInfo);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tints the loading spinner with a fixed colour.
        progressBarLoading.getIndeterminateDrawable().setColorFilter(0xffdedede, PorterDuff.Mode.MULTIPLY);

        buttonTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With neither notes nor terms to show, a tap accepts at once without a dialog.
                // Once the terms are accepted, further taps do nothing.
                if (TextUtils.isEmpty(teeTimeInfo.getInvoice().getTeeTimeNotes())
                        && TextUtils.isEmpty(teeTimeInfo.getInvoice().getTermsAndConditions())) {
                    termsAccepted = true;
                    updateView();
                } else if (!termsAccepted) {
                    TeeTimeTermsAndConditionsDialog.show(TeeTimeInvoiceFragment.this, teeTimeInfo.getInvoice(), false);
                }
            }
        });

        buttonPurchaseNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without acceptance the button shows the terms dialog instead of booking, passing
                // true where the terms row passes false.
                if (termsAccepted) {
                    bookTeeTime();
                } else {
                    TeeTimeTermsAndConditionsDialog.show(TeeTimeInvoiceFragment.this, teeTimeInfo.getInvoice(), true);
                }
            }
        });

        // Drawn first from the passed-in tee time so the screen is filled before the reservation
        // returns. Purchase stays disabled until then.
        updateView();

        // A restored finalTeeTimeInfo means the tee time is already reserved, so no second request
        // is made.
        if (finalTeeTimeInfo == null) {
            fetchInvoice();
        }
    }

    private void bookTeeTime() {
        showProgressDialog();

        // Locks the current orientation so a rotation cannot recreate the activity while the
        // booking runs. Both failure paths unlock it with UNSPECIFIED. On success it stays locked
        // until the confirmation screen returns and the activity finishes.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        AnalyticsHelper.onTeeTimePurchaseNowTapped(analytics, preferences.getLoggedInUser().getId(), preferences.getLoggedInUser().getGolfNowId(), finalTeeTimeInfo);

        // Uses the card at selectedCard. Purchase is enabled only when the list is non-empty, so
        // the default index 0 is valid.
        PaymentInfo paymentInfo = PaymentInfo.fromCreditCard(
                finalTeeTimeInfo.getPaymentOptions().getCreditCards().get(selectedCard), saveCard);

        teeTimesInteractor.bookTeeTime(finalTeeTimeInfo, paymentInfo, new SimpleObserver<TeeTimeBookResponse>() {
            @Override
            public void onData(TeeTimeBookResponse response) {
                // The fragment may be detached while the request runs; without an activity there
                // is nothing to update.
                if (getActivity() == null) {
                    return;
                }

                if (response.isSuccess()) {
                    progressDialog.dismiss();
                    Intent data = new Intent();
                    // The booking post goes back to the calling activity as ARG_POST with
                    // RESULT_OK before the confirmation screen opens.
                    data.putExtra("ARG_POST", response.getPost());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    BookingConfirmationActivity.showConfirmation(TeeTimeInvoiceFragment.this, teeTimeInfo,
                            response.getConfirmation(), response.getPost(), REQUEST_CONFIRMATION);

                    AnalyticsHelper.onTeeTimeBooked(analytics, preferences.getLoggedInUser().getId(), preferences.getLoggedInUser().getGolfNowId(), finalTeeTimeInfo
                    );
                } else {
                    AnalyticsHelper.onTeeTimeBookError(analytics, response.getErrorMessage(), preferences.getLoggedInUser().getId(), preferences.getLoggedInUser().getGolfNowId(), finalTeeTimeInfo);
                    Toast.makeText(getActivity(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Logged before the activity check, so the error is recorded even if the screen is
                // gone.
                AnalyticsHelper.onTeeTimeBookError(analytics, "Network error", preferences.getLoggedInUser().getId(), preferences.getLoggedInUser().getGolfNowId(), finalTeeTimeInfo);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Failed to book tee time. Please try again later.", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
    }

    private void fetchInvoice() {
        // The loading overlay covers the invoice until either callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Reserves using the ids of the passed-in tee time and its player count. The subscription
        // is kept so onStop can cancel it.
        teeTimeRequest = teeTimesInteractor.reserveTeeTime(
                teeTimeInfo.getTeeTimeData().getTeeTimeId(),
                teeTimeInfo.getCourse().getId(),
                teeTimeInfo.getInvoice().getPlayerCount(),
                new SimpleObserver<TeeTimeDetails>() {
                    @Override
                    public void onData(TeeTimeDetails data) {
                        loadingView.setVisibility(View.INVISIBLE);

                        // A failed reply leaves finalTeeTimeInfo null, which keeps purchase
                        // disabled and the payment row hidden, and the service message is shown.
                        if (data.isSuccess()) {
                            finalTeeTimeInfo = data;
                            updateView();
                        } else {
                            Toast.makeText(getActivity(), data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), "Failed to load invoice", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void updateView() {
        // Prefers the reserved details over the passed-in ones, but the time text always comes
        // from the passed-in tee time.
        final TeeTimeDetails info = finalTeeTimeInfo != null ? finalTeeTimeInfo : teeTimeInfo;
        final Invoice invoice = info.getInvoice();

        textCourseName.setText(info.getCourse().getName());
        textCourseLocation.setText(info.getCourse().getCity() + ", " + info.getCourse().getState());
        textTime.setText(teeTimeInfo.getTeeTimeData().getTime());
        // Formats the date as the full weekday name, the full month name and the day of the month.
        textDate.setText(new DateTime(invoice.getDate()).toString("EEEE, MMMM d"));

        // Per-player price is the greens-fees total divided by the player count. For example, 120
        // for 4 players gives 30, shown after " x " next to the pluralised player count.
        final float greenFees = invoice.getPricing().getGreensFees().getValue() / invoice.getPlayerCount();
        String greenFeesHeader = "Green Fees ("
                + getResources().getQuantityString(R.plurals.players_number, invoice.getPlayerCount(), invoice.getPlayerCount());
        greenFeesHeader += " x "
                + MiscUtils.formatPrice(greenFees, invoice.getPricing().getGreensFees().getCurrencyCode())
                + ")";

        textGreenFeesTitle.setText(greenFeesHeader);
        textGreenFeesValue.setText(MiscUtils.formatPrice(invoice.getPricing().getGreensFees()));
        textTaxesValue.setText(MiscUtils.formatPrice(invoice.getPricing().getTaxesAndFees()));
        textTotalValue.setText(MiscUtils.formatPrice(invoice.getTotalReservationPrice()));
        textDueAtCourseValue.setText(MiscUtils.formatPrice(invoice.getPricing().getDueAtCourse()));
        textDueNowValue.setText(MiscUtils.formatPrice(invoice.getPricing().getDueOnline()));

        checkTermsAndConditions.setChecked(termsAccepted);

        // Purchase is enabled only after a successful reservation that returned at least one card.
        buttonPurchaseNow.setEnabled(finalTeeTimeInfo != null
                && !finalTeeTimeInfo.getPaymentOptions().getCreditCards().isEmpty());

        setupPaymentMethodView();
    }

    private void setupPaymentMethodView() {
        // Before a reservation the payment row is hidden and has no click listener.
        if (finalTeeTimeInfo == null) {
            buttonPaymentMethod.setVisibility(View.INVISIBLE);
        } else {
            // With no stored cards the row invites the user to add one, and onClick then opens the
            // add-card screen.
            if (finalTeeTimeInfo.getPaymentOptions().getCreditCards().isEmpty()) {
                textPaymentMethod.setText("Setup payment method");
                imageCardType.setVisibility(View.INVISIBLE);
            } else {
                // Shows the selected card's display number and a logo chosen by its type code.
                final CreditCard card = finalTeeTimeInfo.getPaymentOptions().getCreditCards().get(selectedCard);
                textPaymentMethod.setText(card.getDisplayCardNumber());
                // Card type codes as delivered by the service
                switch (card.getCardType()) {
                    case 1:
                        imageCardType.setImageResource(R.drawable.amex_logo);
                        break;
                    case 2:
                        imageCardType.setImageResource(R.drawable.discover_logo);
                        break;
                    case 3:
                        imageCardType.setImageResource(R.drawable.master_card_logo);
                        break;
                    case 4:
                        imageCardType.setImageResource(R.drawable.visa_logo);
                        break;
                    case 5:
                        imageCardType.setImageResource(R.drawable.jcb_logo);
                        break;
                }
                imageCardType.setVisibility(View.VISIBLE);
            }

            buttonPaymentMethod.setVisibility(View.VISIBLE);
            buttonPaymentMethod.setOnClickListener(this);
        }
    }

    /**
     * Marks the terms accepted and redraws so the checkbox is ticked. When purchaseOnAccept is
     * true, it books straight away.
     */
    public void onTermsAccepted(boolean purchaseOnAccept) {
        termsAccepted = true;
        updateView();
        if (purchaseOnAccept) {
            bookTeeTime();
        }
    }

    /**
     * The user cannot dismiss this dialog. hideProgressDialog or the success path in bookTeeTime
     * closes it.
     */
    public void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.booking_tee_time)
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the confirmation screen finishes the activity whatever its result code.
        switch(requestCode) {
            case REQUEST_CONFIRMATION:
                getActivity().finish();
                break;
            case REQUEST_ADD_CREDIT_CARD:
                if (resultCode == Activity.RESULT_OK) {
                    final CreditCard card = data.getParcelableExtra("ARG_CARD_DATA");
                    // The new card is appended to the reserved card list and selected. For
                    // example, with two cards already listed, selectedCard becomes 2. This relies
                    // on finalTeeTimeInfo being set.
                    finalTeeTimeInfo.getPaymentOptions().getCreditCards().add(card);
                    selectedCard = finalTeeTimeInfo.getPaymentOptions().getCreditCards().size() - 1;
                    // saveCard defaults to false when the extra is absent.
                    saveCard = data.getBooleanExtra("ARG_SAVE_CARD", false);
                    updateView();
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_payment_method:
                // The payment row gets this listener only once reserved details exist, so
                // finalTeeTimeInfo is set here. Without cards the add-card screen opens; otherwise
                // the selection dialog lists the stored cards.
                if (finalTeeTimeInfo.getPaymentOptions().getCreditCards().isEmpty()) {
                    GolfNowCreditCardEditActivity.show(this, REQUEST_ADD_CREDIT_CARD);
                } else {
                    GolfNowCardSelectionDialog.show(this, finalTeeTimeInfo.getPaymentOptions().getCreditCards());
                }
                break;
        }
    }

    /**
     * Opens the add-card screen with the same request code as the payment row, so onActivityResult
     * handles its result the same way.
     */
    public void onAddCardAction() {
        GolfNowCreditCardEditActivity.show(this, REQUEST_ADD_CREDIT_CARD);
    }

    /**
     * Selects a card by its position in the reserved card list and redraws the payment row.
     */
    public void onCardSelected(int creditCardPos) {
        selectedCard = creditCardPos;
        updateView();
    }

    @Subscribe
    public void onConnectivityChange(ConnectivityTracker.ConnectivityChangeEvent e) {
        // Regaining connection drops the reservation and the card choice and reserves again. The
        // updateView that follows redraws from the passed-in tee time, hiding the payment row and
        // disabling purchase until the new reply arrives. Losing connection hides the purchase
        // button and shows the no-connection view.
        if (e.hasConnection) {
            noConnectionView.setVisibility(View.GONE);
            buttonPurchaseNow.setVisibility(View.VISIBLE);
            finalTeeTimeInfo = null;
            selectedCard = 0;
            fetchInvoice();
            updateView();
        } else {
            noConnectionView.setVisibility(View.VISIBLE);
            buttonPurchaseNow.setVisibility(View.GONE);
        }
    }
}
