/*
 * A one-time dialog that confirms the logged-in player's home city or picks a new one. The dialog
 * owns a GoogleApiClient for the Places geo data API: it connects in onCreate, feeds city-only
 * autocomplete suggestions, and disconnects in onDestroy. Picking a suggestion stores it in place.
 * On confirm, the dialog either keeps the current city, or resolves the pick, saves the player to
 * the server, stores the result locally and marks the location confirmed.
 */
package com.telreto.android.ui.main;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Places;
import com.telreto.android.R;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.ui.misc.GooglePlaceAutocompleteAdapter;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Player;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Asks the player to confirm the home town, or to pick another city, once. The home location
 * counts as confirmed after either.
 */
public class ConfirmLocationDialog extends DialogFragment {
    @Inject TelreToPreferences preferences;
    @Inject GooglePlacesInteractor googlePlacesInteractor;
    @Inject PlayersInteractor playersInteractor;

    private GoogleApiClient googleApiClient;
    private AutoCompleteTextView editLocation;
    private GooglePlaceAutocompleteAdapter.PlaceAutocomplete place;

    public static void show(FragmentManager fragmentManager) {
        // The tag check stops a second dialog from being stacked when show() is called again, for
        // example on every MainActivity resume.
        if (fragmentManager.findFragmentByTag("CONFIRM_LOCATION_DIALOG") == null) {
            new ConfirmLocationDialog().show(fragmentManager, "CONFIRM_LOCATION_DIALOG");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before onCreateDialog, which reads preferences.
        TelreToApplication.get(getActivity()).inject(this);
        googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(Places.GEO_DATA_API).build();
        // Connects early so the client is ready for autocomplete queries and for the location
        // update on confirm.
        googleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        // Pairs with the connect() in onCreate, so the client lives exactly as long as the
        // fragment.
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_location, null);
        editLocation = (AutoCompleteTextView) view.findViewById(R.id.edit_location);
        final GooglePlaceAutocompleteAdapter adapter = new GooglePlaceAutocompleteAdapter(getActivity(),
                android.R.layout.simple_list_item_1, googleApiClient, AndroidUtils.LOCATION_BOUNDS,
                new AutocompleteFilter.Builder().setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES).build());
        editLocation.setAdapter(adapter);
        editLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // place is set only by tapping a suggestion; free typing without a tap leaves it
                // null (or at an earlier pick).
                place = adapter.getItem(position);
            }
        });
        Player player = preferences.getLoggedInUser();
        // The current location is shown as a hint, not as text, so confirming with no pick keeps
        // it.
        editLocation.setHint(MiscUtils.getPlayerLocationString(player));

        return new MaterialDialog.Builder(getActivity())
                .title(R.string.confirm_home_location)
                .customView(view, false)
                .positiveText(R.string.confirm)
                .autoDismiss(false)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        confirm();
                    }
                })
                .build();
    }

    /**
     * Keeps the home town when no city was picked, else saves the picked one. With no city picked
     * and no home town, the dialog stays open.
     */
    private void confirm() {
        if (place == null) {
            // With no pick, confirming is allowed only when a home city already exists; otherwise
            // an error appears on the field and the dialog stays open.
            if (TextUtils.isEmpty(preferences.getLoggedInUser().getHomeCity())) {
                editLocation.setError("Please set your home city");
                return;
            }
            preferences.setHomeLocationConfirmed();
            dismiss();
            return;
        }
        final Player player = preferences.getLoggedInUser();
        // Resolves the picked place into an updated player, then sends that player to the server;
        // the result is delivered on the main thread so the UI can be touched.
        googlePlacesInteractor.updateLocation(googleApiClient, player, new Prediction(place))
                .flatMap(new Func1<Player, Observable<Player>>() {
                    @Override
                    public Observable<Player> call(Player updated) {
                        return playersInteractor.updatePlayer(updated);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Player>() {
                    @Override
                    public void onData(Player updated) {
                        // The server's returned player replaces the stored one before the location
                        // is marked confirmed.
                        preferences.setLoggedInPlayer(updated);
                        preferences.setHomeLocationConfirmed();
                        // The request may finish after the dialog is gone; dismiss() is called
                        // only while a dialog still exists.
                        if (getDialog() != null) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog stays open and nothing is marked confirmed, so the
                        // player can try again; the toast is skipped when the fragment has no
                        // activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
