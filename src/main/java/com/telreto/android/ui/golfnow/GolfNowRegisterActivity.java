/*
 * Shows a form for a new GolfNow account (name, phone, email, password and address), prefilled
 * from the logged-in player, and sends it through the players interactor. The form's values live
 * in one GolfNowRegisterRequest. initRegistrationData or the saved bundle seeds it, updateView
 * copies it into the widgets, and checkUserInput copies the widgets back and validates them before
 * the request is sent. A country spinner switches the state list between US states and Canadian
 * provinces, and the city field autocompletes cities through the Google Places API. On success the
 * registration email becomes the player's GolfNow id and the activity finishes with RESULT_OK.
 */
package com.telreto.android.ui.golfnow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.misc.GooglePlaceAutocompleteAdapter;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.teetime.GolfNowRegisterRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Places;
import com.xwray.passwordview.PasswordView;

import javax.inject.Inject;

public class GolfNowRegisterActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.container)
    ScrollView scrollContainer;

    @BindView(R.id.edit_first_name)
    EditText editFirstName;

    @BindView(R.id.edit_last_name)
    EditText editLastName;

    @BindView(R.id.edit_email)
    EditText editEmail;

    @BindView(R.id.edit_phone_number)
    EditText editPhone;

    @BindView(R.id.edit_password)
    PasswordView editPassword;

    @BindView(R.id.edit_address_line)
    EditText editAddress;

    @BindView(R.id.edit_postal_code)
    EditText editPostalCode;

    @BindView(R.id.edit_city)
    AutoCompleteTextView editCity;

    @BindView(R.id.input_first_name)
    TextInputLayout inputFirstName;

    @BindView(R.id.input_last_name)
    TextInputLayout inputLastName;

    @BindView(R.id.input_phone)
    TextInputLayout inputPhone;

    @BindView(R.id.input_email)
    TextInputLayout inputEmail;

    @BindView(R.id.input_city)
    TextInputLayout inputCity;

    @BindView(R.id.input_address_line)
    TextInputLayout inputAddress;

    @BindView(R.id.input_postal_code)
    TextInputLayout inputPostalCode;

    @BindView(R.id.spinner_country)
    Spinner spinnerCountry;

    @BindView(R.id.spinner_state_province)
    Spinner spinnerStateProvince;

    @BindView(R.id.button_register)
    View buttonRegister;

    @Inject
    TelreToPreferences preferences;

    @Inject
    PlayersInteractor playersInteractor;

    @Inject
    Analytics analytics;

    /**
     * Both lists are built once in onCreate and swapped into the state spinner whenever the chosen
     * country changes.
     */
    private ArrayAdapter<CharSequence> statesAdapterUsa;
    private ArrayAdapter<CharSequence> provincesAdapterCanada;

    /**
     * The form's model: seeded in onCreate, saved in onSaveInstanceState under "ARG_REG_DATA", and
     * refreshed from the widgets only by checkUserInput or a city suggestion tap.
     */
    private GolfNowRegisterRequest registrationData;
    private GoogleApiClient googleApiClient;

    /**
     * Holds the last progress dialog shown; it stays null until the first register attempt.
     */
    private MaterialDialog progressDialog;

    /**
     * The caller receives the outcome in onActivityResult under requestCode; RESULT_OK is set only
     * after a successful registration.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, GolfNowRegisterActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Auto-managing ties the client's connect and disconnect to this activity's lifecycle and
        // reports connection failures to onConnectionFailed; the city autocomplete adapter below
        // needs this client.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();

        setContentView(R.layout.activity_golfnow_register);

        // Binding must follow setContentView so the annotated fields find their views in this
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statesAdapterUsa = ArrayAdapter.createFromResource(this, R.array.us_states_list, android.R.layout.simple_spinner_dropdown_item);
        provincesAdapterCanada = ArrayAdapter.createFromResource(this, R.array.canada_provinces_list, android.R.layout.simple_spinner_dropdown_item);

        // A fresh start builds the model from the logged-in player; after recreation the saved
        // model is restored instead, keeping values already copied into it.
        if (savedInstanceState == null) {
            // Init with some data
            registrationData = initRegistrationData();
        } else {
            registrationData = savedInstanceState.getParcelable("ARG_REG_DATA");
        }

        editCity.setImeOptions(EditorInfo.IME_ACTION_NONE);

        // Suggestions are restricted by type to cities, and the bounds from AndroidUtils are
        // passed to the adapter with that filter.
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES).build();

        final GooglePlaceAutocompleteAdapter placeAutocompleteAdapter = new GooglePlaceAutocompleteAdapter(this, android.R.layout.simple_list_item_1, googleApiClient,
                AndroidUtils.LOCATION_BOUNDS, typeFilter);

        editCity.setAdapter(placeAutocompleteAdapter);

        editCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // we only need name of city, without region
                registrationData.setCity(TextUtils.split(placeAutocompleteAdapter.getItem(position).description.toString(), ",")[0].trim());
            }
        });

        // On error remove error notification once user start correcting input
        setErrorCancelAction(editFirstName, inputFirstName);
        setErrorCancelAction(editLastName, inputLastName);
        setErrorCancelAction(editPhone, inputPhone);
        setErrorCancelAction(editEmail, inputEmail);
        setErrorCancelAction(editCity, inputCity);
        setErrorCancelAction(editAddress, inputAddress);
        setErrorCancelAction(editPostalCode, inputPostalCode);

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password view carries its own error rather than a TextInputLayout, so it is
                // cleared here directly.
                editPassword.setError(null);
            }
        });

        // Runs before the spinner listeners are attached, so the first state adapter is picked by
        // updateView from the model's country.
        updateView();

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 maps to "USA" and position 1 to "Canada", and each swaps in the
                // matching state or province list; any other position leaves both unchanged.
                switch (position) {

                    case 0:
                        registrationData.setCountry("USA");
                        spinnerStateProvince.setAdapter(statesAdapterUsa);
                        break;
                    case 1:
                        registrationData.setCountry("Canada");
                        spinnerStateProvince.setAdapter(provincesAdapterCanada);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerStateProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        buttonRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation stops at the first bad field and shows its error; nothing is sent
                // until every check passes.
                if (checkUserInput()) {

                    // The dialog cannot be cancelled, so the form stays blocked until onData or
                    // onError hides it.
                    showProgressDialog();

                    playersInteractor.registerGolfNowAccount(registrationData, new SimpleObserver<DefaultResponse>() {
                        @Override
                        public void onData(DefaultResponse data) {

                            hideProgressDialog();

                            if (data.isSuccess()) {
                                // The email that was sent becomes the player's GolfNow id, and
                                // saveLoggedInPlayer is called to store the updated player.
                                preferences.getLoggedInUser().setGolfNowId(registrationData.getEMailAddress());
                                preferences.saveLoggedInPlayer();

                                setResult(RESULT_OK);
                                finish();

                            } else {
                                // The server's message is logged with the player's id and current
                                // GolfNow id, then shown as a toast; the form stays open.
                                AnalyticsHelper.onGolfNowRegistrationError(analytics,
                                        preferences.getLoggedInUser().getId(),
                                        preferences.getLoggedInUser().getGolfNowId(),
                                        data.getMsg());

                                handleRegisterError(data.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // A failed call is logged as "Network error" and shows a fixed
                            // message, leaving the form open for another try.
                            AnalyticsHelper.onGolfNowRegistrationError(analytics,
                                    preferences.getLoggedInUser().getId(),
                                    preferences.getLoggedInUser().getGolfNowId(),
                                    "Network error");

                            hideProgressDialog();

                            handleRegisterError("Failed to create GolfNow account");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one read back in onCreate.
        outState.putParcelable("ARG_REG_DATA", registrationData);
    }

    private void handleRegisterError(String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: display name "Ann Lee Smith" splits at the first space (index 3) into first name
     * "Ann" and last name "Lee Smith". A name with no space becomes the first name, with an empty
     * last name. Email, country, city and state come from the player's profile; phone, password,
     * address line and postal code keep the request's defaults.
     */
    private GolfNowRegisterRequest initRegistrationData() {

        GolfNowRegisterRequest data = new GolfNowRegisterRequest();

        Player player = preferences.getLoggedInUser();

        int split = player.getDisplayName().indexOf(" ");

        if (split == -1) {
            data.setFirstName(player.getDisplayName());
            data.setLastName("");

        } else {
            data.setFirstName(player.getDisplayName().substring(0, split));
            data.setLastName(player.getDisplayName().substring(split + 1));
        }
        data.setEMailAddress(player.getEmail());

        data.setCountry(player.getHomeCountry());
        data.setCity(player.getHomeCity());
        data.setStateProvinceCode(player.getHomeState());

        return data;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies each model field into its widget and picks the country position; each setText also
     * fires the error-clearing watchers added earlier in onCreate.
     */
    private void updateView() {

        editFirstName.setText(registrationData.getFirstName());
        editLastName.setText(registrationData.getLastName());
        editEmail.setText(registrationData.getEMailAddress());
        editPhone.setText(registrationData.getPhoneNumber());
        editPassword.setText(registrationData.getPassword());

        editAddress.setText(registrationData.getLine1());
        editPostalCode.setText(registrationData.getPostalCode());
        editCity.setText(registrationData.getCity());

        int posCountry = 0;
        String country = registrationData.getCountry();

        // Example: a stored country of "CAN" or "canada" selects position 1 with provinces; null,
        // "USA" or any other value selects position 0 with US states.
        if (country != null && (country.equalsIgnoreCase("Canada") || country.equalsIgnoreCase("Can"))) {

            posCountry = 1;
            spinnerStateProvince.setAdapter(provincesAdapterCanada);

        } else {

            spinnerStateProvince.setAdapter(statesAdapterUsa);
        }

        spinnerCountry.setSelection(posCountry);
    }

    /**
     * Returns true only when every required field is filled and the password is valid. Fields are
     * checked in form order, and each passing field is trimmed and written into the model. A
     * failure therefore leaves earlier fields updated in the model and later ones untouched.
     */
    private boolean checkUserInput() {

        if (editFirstName.getText().toString().trim().isEmpty()) {

            inputFirstName.setError(getString(R.string.missing_first_name));
            scrollToView(editFirstName);
            return false;
        } else {
            registrationData.setFirstName(editFirstName.getText().toString().trim());
        }

        if (editLastName.getText().toString().trim().isEmpty()) {

            inputLastName.setError(getString(R.string.missing_last_name));
            scrollToView(editLastName);
            return false;
        } else {
            registrationData.setLastName(editLastName.getText().toString().trim());
        }

        if (editPhone.getText().toString().trim().isEmpty()) {

            inputPhone.setError(getString(R.string.missing_phone_number));
            scrollToView(editPhone);
            return false;
        } else {
            registrationData.setPhoneNumber(editPhone.getText().toString().trim());
        }

        if (editEmail.getText().toString().trim().isEmpty()) {

            inputEmail.setError(getString(R.string.missing_email));
            scrollToView(editEmail);
            return false;
        } else {
            registrationData.setEMailAddress(editEmail.getText().toString().trim());
        }

        String password = editPassword.getText().toString().trim();

        if (password.isEmpty()) {

            editPassword.setError(getString(R.string.missing_password));
            scrollToView(editPassword);
            return false;

        } else if (password.length() < 8 || !password.matches(".*\\d.*")) {

            // Example: "golfer12" passes (eight characters with a digit), "golfer1" fails at seven
            // characters and "golfingpro" fails for lack of a digit; the length is measured after
            // trimming.
            editPassword.setError(getString(R.string.invalid_password_format));
            scrollToView(editPassword);
            return false;

        } else {
            registrationData.setPassword(password);
        }

        // Country and state are copied without a check; the stored country becomes the spinner's
        // displayed entry, replacing the value set by the country listener.
        registrationData.setCountry((String) spinnerCountry.getSelectedItem());
        registrationData.setStateProvinceCode((String) spinnerStateProvince.getSelectedItem());

        if (editCity.getText().toString().trim().isEmpty()) {

            inputCity.setError(getString(R.string.missing_city));
            return false;
        } else {
            registrationData.setCity(editCity.getText().toString().trim());
        }

        if (editAddress.getText().toString().trim().isEmpty()) {

            inputAddress.setError(getString(R.string.missing_address));
            return false;
        } else {
            registrationData.setLine1(editAddress.getText().toString().trim());
        }

        if (editPostalCode.getText().toString().trim().isEmpty()) {

            inputPostalCode.setError(getString(R.string.missing_postal_code));
            return false;
        } else {
            registrationData.setPostalCode(editPostalCode.getText().toString().trim());
        }

        return true;
    }

    /**
     * Posting defers the scroll until work already queued on the UI thread has run, so getBottom
     * reflects the laid-out position. The container's scroll offset is then set to the field's
     * bottom edge as measured in the field's parent.
     */
    private void scrollToView(final EditText view) {

        view.post(new Runnable() {
            @Override
            public void run() {
                scrollContainer.scrollTo(0, view.getBottom());
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Attaches a watcher that clears the layout's error after every text change, including changes
     * made through setText.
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

    /**
     * Shows an indeterminate progress dialog; each call replaces the stored reference with the new
     * dialog.
     */
    private void showProgressDialog() {

        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.creating_account).progress(true, 0)
                .cancelable(false).show();
    }

    /**
     * The null check covers calls made before showProgressDialog has ever run.
     */
    private void hideProgressDialog() {

        if (progressDialog != null) {

            progressDialog.dismiss();
        }
    }
}
