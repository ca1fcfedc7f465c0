/*
 * Builds and edits one tee time search held in a TeeTimeSearchParams: location, course, date, time
 * mask, player count and price filter. It then opens the results screen with that search. onCreate
 * picks the starting params from, in order: saved state, an ARG_SEARCH_PARAMS argument, an
 * ARG_COURSE argument, or the logged-in user's home. Every edit from the buttons, dialogs, menu or
 * returned activity results changes timeSearchParams and then calls updateView to redraw all the
 * labels. Request codes 1, 2 and 3 tie the course picker, the date and time screen and the results
 * screen to the branches of onActivityResult. One Places GoogleApiClient is connected in onCreate,
 * lent to the location dialog and used to resolve predictions; onDestroy disconnects it and
 * cancels any pending location subscription.
 */
package com.telreto.android.ui.teetimes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.telreto.android.data.TeeTimeSearchParams;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.match.SetCourseDialog;
import com.telreto.android.ui.match.SetLocationDialog;
import com.telreto.android.ui.match.SetPlayersDialog;
import com.telreto.android.ui.selectcourses.SelectCoursesActivity;
import com.telreto.android.ui.selectdatetime.SelectDateTimeActivity;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen for setting up a tee time search: course, date and time, players and price.
 */
public class TeeTimeSearchFragment extends BaseFragment implements View.OnClickListener, SetCourseDialog.SetCourseDialogListener,
        SetLocationDialog.OnLocationSelectedListener, SetPlayersDialog.SetPlayersDialogListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Filled by the application graph in onCreate, so none of the three injected fields can be
     * read before that call.
     */
    @Inject
    TelreToPreferences preferences;

    @Inject
    GooglePlacesInteractor placesInteractor;

    @Inject
    Analytics analytics;

    /**
     * Bound in onCreateView, so updateView can only run once the view exists.
     */
    @BindView(R.id.text_subtitle)
    TextView textAppBarSubtitle;
    @BindView(R.id.text_course_name)
    TextView textCourseName;
    @BindView(R.id.text_courses_count)
    TextView textCourseCount;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_players)
    TextView textPlayers;
    @BindView(R.id.text_tee_time_price)
    TextView textTeeTimePrice;

    @BindView(R.id.button_course)
    View buttonCourse;
    @BindView(R.id.button_date_time)
    View buttonDateTime;
    @BindView(R.id.button_players)
    View buttonPlayers;
    @BindView(R.id.button_tee_time_price)
    View buttonTeeTimePrice;
    @BindView(R.id.button_search)
    View buttonSearch;

    /**
     * Set only while a location lookup shows progress; hideProgressDialog dismisses it and sets it
     * back to null.
     */
    private Dialog progressDialog;

    /**
     * The single state of the search. It is saved under DATA, and the date screen's result
     * replaces it as a whole.
     */
    private TeeTimeSearchParams timeSearchParams;

    private GoogleApiClient googleApiClient;

    private Subscription locationSubscription;

    /**
     * Read from ARG_FROM_DEEP_LINK and only passed to the search analytics event.
     */
    private boolean fromDeepLink;

    /**
     * With null args no arguments are set, so onCreate falls back to the user's home location.
     */
    public static TeeTimeSearchFragment newInstance(Bundle args) {
        TeeTimeSearchFragment fragment = new TeeTimeSearchFragment();
        if(args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // One client per fragment, shared by the location dialog and the prediction lookup;
        // onDestroy disconnects it.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();

        googleApiClient.connect();

        // Must come before getUserLocation below, which reads preferences.
        TelreToApplication.get(getActivity()).inject(this);

        if(getArguments() != null) {
            fromDeepLink = getArguments().getBoolean("ARG_FROM_DEEP_LINK", false);
        }

        // Arguments are read only on a fresh start; on recreation the saved params take precedence
        // over anything in the arguments.
        if(savedInstanceState == null) {

            if(getArguments() != null) {
                timeSearchParams = getArguments().getParcelable("ARG_SEARCH_PARAMS");
                boolean startSearch = getArguments().getBoolean("ARG_START_SEARCH", false);

                // Params passed in without a location get the user's home location.
                if(timeSearchParams != null && timeSearchParams.getLocation() == null)
                    timeSearchParams.setLocation(getUserLocation());

                // Opens results right away with request 3, so the chosen post comes back through
                // that branch of onActivityResult.
                if(startSearch && timeSearchParams != null) {
                    TeeTimesActivity.show(this, timeSearchParams, 3);
                }
            }

            // Reached when there was no params argument or it was null.
            if(timeSearchParams == null) {
                timeSearchParams = new TeeTimeSearchParams();

                Course course = null;
                if (getArguments() != null) {
                    course = getArguments().getParcelable("ARG_COURSE");
                }

                if (course != null) {
                    timeSearchParams.setCourse(course);

                    UserLocation location = new UserLocation();

                    location.setHomeCity(course.getCity());
                    location.setHomeCountry(course.getCountry());
                    location.setHomeState(course.getState());

                    // The course location array is read as latitude at index 0 and longitude at
                    // index 1.
                    Location gpsLoc = new Location("");
                    gpsLoc.setLatitude(course.getLocation()[0]);
                    gpsLoc.setLongitude(course.getLocation()[1]);

                    location.setLocation(gpsLoc);

                    timeSearchParams.setLocation(location);

                } else {
                    timeSearchParams.setLocation(getUserLocation());
                }
            }

        } else {
            timeSearchParams = savedInstanceState.getParcelable("DATA");
        }
    }

    /**
     * Requires a logged-in user. Builds the location from that user's home city, state and
     * country, and reads the home coordinates in the same latitude, longitude order as a course.
     */
    private UserLocation getUserLocation() {
        Player user = preferences.getLoggedInUser();
        assert user != null;

        UserLocation location = new UserLocation();

        location.setHomeCity(user.getHomeCity());
        location.setHomeCountry(user.getHomeCountry());
        location.setHomeState(user.getHomeState());

        Location gpsLoc = new Location("");
        gpsLoc.setLatitude(user.getHomeLocation()[0]);
        gpsLoc.setLongitude(user.getHomeLocation()[1]);

        location.setLocation(gpsLoc);
        return location;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back from the same DATA key in onCreate when the fragment is recreated.
        outState.putParcelable("DATA", timeSearchParams);
    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();

        // Cancels an unfinished prediction lookup so its callbacks cannot reach a destroyed
        // fragment.
        if(locationSubscription != null) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tee_time_search, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonSearch.setOnClickListener(this);

        buttonCourse.setOnClickListener(this);
        buttonDateTime.setOnClickListener(this);
        buttonPlayers.setOnClickListener(this);
        buttonTeeTimePrice.setOnClickListener(this);

        buttonSearch.setOnClickListener(this);

        // First draw, made after the view fields are bound; onCreate has already set
        // timeSearchParams.
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button_course:
                // With no course chosen, the course picker opens directly. Otherwise the dialog
                // offers onAnyCourseSelected or onSetCourseSelected.
                if(timeSearchParams.getCourse() == null) {
                    onSetCourseSelected();

                } else {
                    SetCourseDialog.show(getFragmentManager(), "DIALOG_SET_COURSE", getTag());
                }
                break;

            case R.id.button_date_time:
                // Request code 2; the result replaces the whole params object.
                SelectDateTimeActivity.selectDate(this, timeSearchParams, 2);
                break;

            case R.id.button_players:
                // Passes the current player count so the dialog can show it.
                SetPlayersDialog.show(getFragmentManager(), timeSearchParams.getPlayers(), R.array.tee_time_players, "Golfers", getTag());
                break;

            case R.id.button_tee_time_price:
                showPriceRangeDialog();
                break;

            case R.id.button_search:
                // Request code 3 is handled in onActivityResult. The analytics event needs a
                // logged-in user.
                TeeTimesActivity.show(this, timeSearchParams, 3);
                AnalyticsHelper.onTeeTimeSearch(analytics, preferences.getLoggedInUser().getId(),
                        preferences.getLoggedInUser().getGolfNowId(), timeSearchParams, fromDeepLink);
                break;
        }
    }

    private void showPriceRangeDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title("Maximum price");
        builder.content("Set maximum tee time price you want to see");
        // Item order must match updateView's price switch. For example, "Medium price" is index 2
        // and is stored as 3.
        builder.items("Hot Deals only", "Low price", "Medium price", "Any price");

        builder.titleColorRes(R.color.primary);
        builder.itemsColorRes(R.color.accent);

        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // price filter values start at 1
                timeSearchParams.setPriceFilter(which + 1);
                updateView();
            }
        });

        builder.show();
    }

    /**
     * Redraws every label from timeSearchParams, so it needs a non-null location and date.
     */
    private void updateView() {

        UserLocation userLocation = timeSearchParams.getLocation();

        // The label is city plus ", state" only when both are present, e.g. city Austin and state
        // TX give "Austin, TX". A null city leaves it null and selects the fallback texts.
        String location = userLocation.getHomeCity();

        if(location != null && userLocation.getHomeState() != null) {
            location += ", " + userLocation.getHomeState();
        }

        if(timeSearchParams.getCourse() == null) {
            if(!TextUtils.isEmpty(location)) {
                textCourseName.setText(getString(R.string.any_course_in, location));
                textCourseCount.setText("");

            } else {
                textCourseName.setText(R.string.any_course_nearby);
                textCourseCount.setText("");
            }

        } else {
            // A chosen course shows its own name and its city and state, not the search location.
            Course course = timeSearchParams.getCourse();
            textCourseName.setText(course.getName());
            textCourseCount.setText(course.getCity() + ", " + course.getState());
        }

        // The subtitle always shows the search location, even when a course is chosen.
        if(!TextUtils.isEmpty(location)) {
            textAppBarSubtitle.setText(getString(R.string.match_near, location));

        } else {
            textAppBarSubtitle.setText(R.string.waiting_for_location);
        }

        // Zero or fewer players displays as any number.
        if(timeSearchParams.getPlayers() > 0)
            textPlayers.setText(getResources().getQuantityString(R.plurals.tee_time_players, timeSearchParams.getPlayers(), timeSearchParams.getPlayers()));
        else
            textPlayers.setText("Any number of players");

        String dateStr;
        // The weekday and day are shown, with the month name added only when TimeUtils says the
        // date is not in the same month. The day suffix is then appended.
        if(TimeUtils.isSameMonth(timeSearchParams.getDate())) {
            dateStr = timeSearchParams.getDate().toString("EEEE d");
        } else {
            dateStr = timeSearchParams.getDate().toString("EEEE, MMMM d");
        }

        textDate.setText(dateStr + TimeUtils.getDayOfMonthSuffix(getActivity(), timeSearchParams.getDate().getDayOfMonth()));

        // time mask bits: 1 = AM, 2 = PM, 4 = twilight
        List<String> time = new ArrayList<>();
        // For example, mask 7 shows "AM | PM | TWILIGHT" and mask 5 shows "AM | TWILIGHT"; mask 0
        // shows nothing.
        if((timeSearchParams.getTimeMask() & 1) == 1){
            time.add("AM");
        }
        if((timeSearchParams.getTimeMask() & 2) == 2){
            time.add("PM");
        }
        if((timeSearchParams.getTimeMask() & 4) == 4){
            time.add("TWILIGHT");
        }
        textTime.setText(TextUtils.join(" | ", time));

        // A value outside 1 to 4 leaves the previous price text unchanged.
        switch (timeSearchParams.getPriceFilter()) {

            case 1:
                textTeeTimePrice.setText("Hot Deals only");
                break;

            case 2:
                textTeeTimePrice.setText("Low price");
                break;

            case 3:
                textTeeTimePrice.setText("Medium price");
                break;

            case 4:
                textTeeTimePrice.setText("Any price");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not OK skip every branch but still reach super.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    // Only the first returned course is used, so the list must not be empty.
                    ArrayList<Course> courses = data.getParcelableArrayListExtra("ARG_COURSES");
                    timeSearchParams.setCourse(courses.get(0));
                    updateView();
                    break;

                case 2:
                    timeSearchParams = data.getParcelableExtra("ARG_TEE_TIME");

                    // A date result with no time bits set falls back to 7, which is all three
                    // periods.
                    if(timeSearchParams.getTimeMask() == 0)
                        timeSearchParams.setTimeMask(7);

                    updateView();
                    break;

                case 3:
                    // The results screen returned a post. The invite screen opens with request 4,
                    // which has no branch here. The hosting activity then finishes and passes the
                    // same data back as its result.
                    Post post = data.getParcelableExtra("ARG_POST");
                    Toast.makeText(getActivity(), "Invite other players to your tee time", Toast.LENGTH_SHORT).show();
                    InvitePlayersActivity.show(this, post, "", 4);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAnyCourseSelected() {
        // No course means the search covers any course near the current location.
        timeSearchParams.setCourse(null);
        updateView();
    }

    @Override
    public void onSetCourseSelected() {
        // Request code 1; the picker is centred on the current search location.
        SelectCoursesActivity.selectCourse(this, timeSearchParams.getLocation().asLatLngLocation(), 1);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Selects location from user home options
     */
    @Override
    public void onSelectHomeLocation() {
        // Builds the location from the logged-in player's profile, and clears any chosen course
        // through setUserLocation.
        setUserLocation(new UserLocation(preferences.getLoggedInUser()));
    }

    /**
     * Sets location from the Google Places prediction
     *
     * @param prediction Prediction for the location selected by user
     */
    @Override
    public void onLocationPredictionSet(Prediction prediction) {
        // The progress dialog is hidden by setUserLocation on success or by onError on failure.
        showProgressDialog(getString(R.string.updating_location));

        // Kept so onDestroy can cancel it. The lookup runs on the io scheduler and its callbacks
        // run on the main thread.
        locationSubscription = placesInteractor.getUserLocation(googleApiClient, prediction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLocation>() {
                    @Override
                    public void onCompleted() {
                        //set location is already called in case of success
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        Toast.makeText(getActivity(), "Unable to update location", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserLocation userLocation) {
                        setUserLocation(userLocation);
                    }
                });
    }

    /**
     * Used both for the home pick and for a resolved prediction. A new location always clears the
     * chosen course, and hiding the progress dialog does nothing when none is showing.
     */
    public void setUserLocation(UserLocation userLocation) {
        timeSearchParams.setLocation(userLocation);
        timeSearchParams.setCourse(null);
        hideProgressDialog();
        updateView();
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Override
    public void onPlayersSet(int players) {
        timeSearchParams.setPlayers(players);
        updateView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_tee_time, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean rv;

        switch (item.getItemId()) {
            case R.id.action_set_location:
                // The one menu action opens the location dialog; every other item goes to super.
                SetLocationDialog.show(getFragmentManager(), "TEE_TIME_BOOK_FRAGMENT_TAG", getString(R.string.set_match_location));
                rv = true;
                break;

            default:
                rv = super.onOptionsItemSelected(item);
                break;
        }

        return rv;
    }

    private void showProgressDialog(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Indeterminate spinner; the max value of 1 has no effect.
        builder.progress(true, 1);
        builder.content(message);

        // Kept so hideProgressDialog can dismiss it later. Showing a second dialog replaces the
        // reference.
        progressDialog = builder.build();
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
