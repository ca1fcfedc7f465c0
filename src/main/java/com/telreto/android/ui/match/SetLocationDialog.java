/*
 * Lets the user pick a place by typing into an auto-complete field fed by Google Places
 * predictions. It then hands the chosen prediction, or a request for the home location, to the
 * fragment named by the listener tag in the arguments. onCreateDialog builds the view and buttons,
 * and onResume wires up the adapter and listeners using the GoogleApiClient taken from that same
 * fragment, so the fragment must implement OnLocationSelectedListener. The picked suggestion is
 * kept in mPlace, which handleLocationSet reads for both the Set button and the keyboard Done
 * action.
 */
package com.telreto.android.ui.match;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.ui.misc.GooglePlaceAutocompleteAdapter;
import com.telreto.android.util.AndroidUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;

public class SetLocationDialog extends DialogFragment implements GoogleApiClient.OnConnectionFailedListener {

    private AutoCompleteTextView mEditLocation;
    /**
     * Stays null until a suggestion is tapped or handleLocationSet falls back to the first
     * suggestion; editing the text afterwards does not reset it.
     */
    private GooglePlaceAutocompleteAdapter.PlaceAutocomplete mPlace = null;

    public static SetLocationDialog show(
            FragmentManager fragmentManager,
            String listenerFragmentTag,
            String dialogTitle) {
        SetLocationDialog dialog = new SetLocationDialog();
        Bundle args = new Bundle();
        args.putString("ARG_TITLE", dialogTitle);
        args.putString("ARG_PARENT_FRAGMENT_TAG", listenerFragmentTag);
        dialog.setArguments(args);
        // The dialog's own tag is fixed, so the tag passed in only identifies the listener
        // fragment.
        dialog.show(fragmentManager, "SET_LOCATION_DIALOG");
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_location, null);
        mEditLocation = (AutoCompleteTextView) view.findViewById(R.id.edit_location);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        String title = getArguments().getString("ARG_TITLE");
        builder.title(title).titleColor(getActivity().getResources().getColor(R.color.primary));
        builder.customView(view, false);
        builder.stackingBehavior(StackingBehavior.ADAPTIVE);
        builder.positiveText(R.string.set);
        builder.neutralText(R.string.use_home_location).neutralColor(ContextCompat.getColor(getActivity(), R.color.primary));
        builder.negativeText(R.string.cancel);
        // Auto-dismiss is off so the Set button can keep the dialog open while no place is chosen;
        // each handler that should close the dialog calls dismiss itself.
        builder.autoDismiss(false);
        builder.showListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AndroidUtils.showSoftKeyboard(getActivity(), mEditLocation);
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                handleLocationSet();
            }
        });
        builder.onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                handleHomeLocationSet();
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dismiss();
            }
        });
        return builder.build();
    }

    private void handleHomeLocationSet() {
        getListener().onSelectHomeLocation();
        AndroidUtils.hideSoftKeyboard(getActivity(), mEditLocation.getWindowToken());
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        String listenerFragmentTag = getArguments().getString("ARG_PARENT_FRAGMENT_TAG");
        // The tagged fragment must exist and implement the listener: a fragment of another type
        // makes this cast throw ClassCastException, and a missing fragment leaves null, which
        // throws NullPointerException on the next line.
        final OnLocationSelectedListener listener = (OnLocationSelectedListener)
                getFragmentManager().findFragmentByTag(listenerFragmentTag);
        GoogleApiClient googleApiClient = listener.getGoogleApiClient();
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(5)
                .build();
        final GooglePlaceAutocompleteAdapter placeAutocompleteAdapter =
                new GooglePlaceAutocompleteAdapter(
                        getActivity(),
                        android.R.layout.simple_list_item_1,
                        googleApiClient,
                        AndroidUtils.LOCATION_BOUNDS,
                        typeFilter
                );
        // Suggestions are limited to AndroidUtils.LOCATION_BOUNDS and the type filter above, and
        // each is shown with the platform's one-line list item layout.
        mEditLocation.setAdapter(placeAutocompleteAdapter);
        mEditLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPlace = placeAutocompleteAdapter.getItem(position);
            }
        });
        mEditLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error that handleLocationSet puts on the field.
                mEditLocation.setError(null);
            }
        });
        mEditLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is consumed only when no place could be sent yet, so the keyboard stays up
                // for another try; when the place is accepted, or for any other action, false lets
                // the default handling run.
                return actionId == EditorInfo.IME_ACTION_DONE && !handleLocationSet();
            }
        });
    }

    /**
     * The listener is looked up again on each call rather than kept from onResume, so this returns
     * whatever fragment holds the tag at that moment.
     */
    private OnLocationSelectedListener getListener() {
        String listenerFragmentTag = getArguments().getString("ARG_PARENT_FRAGMENT_TAG");
        return (OnLocationSelectedListener) getFragmentManager().findFragmentByTag(listenerFragmentTag);
    }

    /**
     * Returns true only when a place was sent to the listener and the dialog closed. If nothing is
     * picked, it takes the first suggestion, writes that suggestion's text into the field and
     * closes the drop-down, but still returns false, so a second Set press or Done is needed to
     * confirm. If there are no suggestions, it shows an error instead. For example, typing a name
     * and pressing Set once fills in the top match, and pressing Set again sends it.
     */
    public boolean handleLocationSet() {
        if (mPlace == null) {
            if (!mEditLocation.getAdapter().isEmpty()) {
                mPlace = ((GooglePlaceAutocompleteAdapter) mEditLocation.getAdapter()).getItem(0);
                mEditLocation.setText(mPlace.toString());
                mEditLocation.dismissDropDown();
            } else {
                mEditLocation.setError("Please select location");
            }
            return false;
        }
        getListener().onLocationPredictionSet(new Prediction(mPlace));
        AndroidUtils.hideSoftKeyboard(getActivity(), mEditLocation.getWindowToken());
        dismiss();
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    public interface OnLocationSelectedListener {
        GoogleApiClient getGoogleApiClient();

        void onLocationPredictionSet(Prediction prediction);

        void onSelectHomeLocation();
    }
}
