/*
 * Drives a screen for creating or editing a golf match post across two pages of a ViewSwitcher:
 * page 0 holds course, date and time, player count and tee time, and page 1 holds the message and
 * the send action. onCreate starts a Google API client, injects the presenter and preferences from
 * a graph scoped to this fragment, and fills a MatchRequestData from the edited post, a given
 * course or the user's home location. Dialogs, child activities and the presenter all write back
 * into that shared requestData, and each change ends with updateView. Sending builds or updates a
 * Post, hands it to the presenter and finishes the activity.
 */
package com.telreto.android.ui.match;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.data.MatchRequestData;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.match.presenter.EditMatchPresenter;
import com.telreto.android.ui.match.presenter.EditMatchView;
import com.telreto.android.ui.selectcourses.SelectCoursesActivity;
import com.telreto.android.ui.selectdatetime.SelectDateTimeActivity;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class EditMatchFragment extends BaseFragment implements View.OnClickListener,
    SetCourseDialog.SetCourseDialogListener, SetLocationDialog.OnLocationSelectedListener,
    SetPlayersDialog.SetPlayersDialogListener, EditMatchView, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Child 0 is the settings page and child 1 the message page; the index is saved across
     * recreation and decides which menu items show and what back does.
     */
    private ViewSwitcher viewSwitcher;

    @Inject EditMatchPresenter presenter;

    /**
     * Preferences commonly used by the application.
     */
    @Inject TelreToPreferences preferences;

    private EditText editMessage;
    private TextView textAppBarTitle;
    private TextView textAppBarSubtitle;
    private TextView textCourseName;
    private TextView textCourseCount;
    private TextView textDate;
    private TextView textTime;
    private TextView textPlayers;
    private ImageView iconTeeTime;
    private TextView textTeeTime;

    /**
     * Scoped graph built in onCreate from EditMatchModule with this fragment as the view, and
     * cleared in onDestroy.
     */
    private ObjectGraph fragmentGraph;

    /**
     * Null whenever no progress dialog is showing, so hideProgressDialog can be called when none
     * is shown.
     */
    private MaterialDialog progressDialog;

    /**
     * Holds the location, course, date, time code, total players and tee-time flag; restored from
     * the saved state under "DATA" and written back in onSaveInstanceState.
     */
    private MatchRequestData requestData;

    /**
     * Non-null only when an existing post was passed under "ARG_POST_DATA"; it switches the title,
     * the player-count rules, the tee-time lock and the create or update path.
     */
    private Post editedPost = null;
    /**
     * Group from "ARG_GROUP_DATA"; when set, a new post gets type 3 and the group id instead of
     * type 2.
     */
    private Group group = null;

    private GoogleApiClient googleApiClient;


    /**
     * Null extras leave the fragment without arguments, which onCreate treats as creating a plain
     * match at the user's home location.
     */
    public static EditMatchFragment newInstance(Bundle extras) {
        EditMatchFragment fragment = new EditMatchFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        googleApiClient = new GoogleApiClient.Builder(getActivity())
            .addApi(Places.GEO_DATA_API)
            .build();
        // Connection starts here and is paired with disconnect in onDestroy; the same client is
        // passed to the presenter for place lookups.
        googleApiClient.connect();

        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new EditMatchModule(this));
        // Injection must happen before the preferences field is read below for the logged-in user.
        fragmentGraph.inject(this);

        if (getArguments() != null) {
            editedPost = getArguments().getParcelable("ARG_POST_DATA");
            group = getArguments().getParcelable("ARG_GROUP_DATA");
        }

        // Only a fresh start builds the request data; after recreation the saved copy is used, so
        // the arguments are not reapplied over the user's changes.
        if (savedInstanceState == null) {
            requestData = new MatchRequestData();

            UserLocation location = new UserLocation();

            if (editedPost != null) {
                location.setHomeCity(editedPost.getCity());
                location.setHomeCountry(editedPost.getCountry());
                location.setHomeState(editedPost.getState());

                // A Location with an empty provider name only carries the post's coordinates:
                // index 0 is latitude and index 1 longitude.
                Location gpsLoc = new Location("");
                gpsLoc.setLatitude(editedPost.getLocation()[0]);
                gpsLoc.setLongitude(editedPost.getLocation()[1]);

                location.setLocation(gpsLoc);

                requestData.setLocation(location);
                // Only the first tagged course is kept, since the request holds a single course;
                // with none, the course stays null, which the screen shows as any course.
                if (!editedPost.getTaggedCourses().isEmpty()) {
                    requestData.setCourse(editedPost.getTaggedCourses().get(0));
                }

                requestData.setDate(new DateTime(editedPost.getDateOfMatch()));
                requestData.setTime(editedPost.getTimeOfDay());
                // The stored count is the total: players still needed plus players already joined,
                // e.g. 2 needed and 1 joined gives 3. prepareAndSendPost subtracts the joined
                // players again.
                int numberOfPlayersNeeded = editedPost.getNumberOfPlayersNeeded() + editedPost.getMatchPlayers().size();
                requestData.setPlayers(numberOfPlayersNeeded);
                requestData.setIsTeeTimeBooked(editedPost.isTeeTimeBooked());

            } else {
                Course course = null;
                if (getArguments() != null) {
                    course = getArguments().getParcelable("ARG_COURSE");
                }

                // If we're creating a match for a given course
                if (course != null) {
                    requestData.setCourse(course);

                    location.setHomeCity(course.getCity());
                    location.setHomeCountry(course.getCountry());
                    location.setHomeState(course.getState());

                    Location gpsLoc = new Location("");
                    gpsLoc.setLatitude(course.getLocation()[0]);
                    gpsLoc.setLongitude(course.getLocation()[1]);

                    location.setLocation(gpsLoc);
                    requestData.setLocation(location);
                } else {
                    // If we're just creating a match, use the user's home location
                    Player user = preferences.getLoggedInUser();
                    // The assertion does nothing unless assertions are enabled, so a null user
                    // would instead fail on the next line.
                    assert user != null;

                    location.setHomeCity(user.getHomeCity());
                    location.setHomeCountry(user.getHomeCountry());
                    location.setHomeState(user.getHomeState());

                    Location gpsLoc = new Location("");
                    gpsLoc.setLatitude(user.getHomeLocation()[0]);
                    gpsLoc.setLongitude(user.getHomeLocation()[1]);

                    location.setLocation(gpsLoc);
                    requestData.setLocation(location);
                }
            }
        } else {
            // Restores the object written under "DATA" in onSaveInstanceState.
            requestData = savedInstanceState.getParcelable("DATA");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("DATA", requestData);
        // The page index is read back in onViewCreated so recreation returns to the same page.
        outState.putInt("SELECTED_PAGE", viewSwitcher.getDisplayedChild());
    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_match, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);

        textAppBarTitle = (TextView) view.findViewById(R.id.text_title);
        textAppBarSubtitle = (TextView) view.findViewById(R.id.text_subtitle);

        textCourseName = (TextView) view.findViewById(R.id.text_course_name);
        textCourseCount = (TextView) view.findViewById(R.id.text_courses_count);
        textDate = (TextView) view.findViewById(R.id.text_date);
        textTime = (TextView) view.findViewById(R.id.text_time);
        textPlayers = (TextView) view.findViewById(R.id.text_players);

        textTeeTime = (TextView) view.findViewById(R.id.text_tee_time);

        editMessage = (EditText) view.findViewById(R.id.edit_message);
        iconTeeTime = (ImageView) view.findViewById(R.id.image_tee_time);

        view.findViewById(R.id.button_course).setOnClickListener(this);
        view.findViewById(R.id.button_date_time).setOnClickListener(this);
        view.findViewById(R.id.button_players).setOnClickListener(this);
        view.findViewById(R.id.button_tee_time).setOnClickListener(this);
        view.findViewById(R.id.button_next).setOnClickListener(this);

        // On recreation only the page index is restored here; the edited post's message is preset
        // only on a first creation.
        if (savedInstanceState != null) {
            viewSwitcher.setDisplayedChild(savedInstanceState.getInt("SELECTED_PAGE"));
        } else if (editedPost != null) {
            editMessage.setText(editedPost.getMessage());
        }

        updateView();
    }

    /**
     * Redraws every label from requestData and editedPost; called after each change to the
     * request.
     */
    private void updateView() {
        UserLocation userLocation = requestData.getLocation();

        // The label is the city with ", state" appended only when both exist, e.g. "Austin, TX"; a
        // null city leaves it null even if a state is known.
        String location = userLocation.getHomeCity();
        if (location != null && userLocation.getHomeState() != null) {
            location += ", " + userLocation.getHomeState();
        }

        // With no course chosen, the course row reads as any course in the location, or any course
        // nearby when there is no location text.
        if (requestData.getCourse() == null) {
            if (!TextUtils.isEmpty(location)) {
                textCourseName.setText(getString(R.string.any_course_in, location));
                textCourseCount.setText("");
            } else {
                textCourseName.setText(R.string.any_course_nearby);
                textCourseCount.setText("");
            }
        } else {
            Course course = requestData.getCourse();
            textCourseName.setText(course.getName());
            textCourseCount.setText(course.getCity() + ", " + course.getState());
        }

        if (editedPost != null) {
            textAppBarTitle.setText("Edit Match");
        } else {
            textAppBarTitle.setText("Create a Match");
        }

        if (!TextUtils.isEmpty(location)) {
            textAppBarSubtitle.setText(getString(R.string.match_near, location));
        } else {
            textAppBarSubtitle.setText(R.string.waiting_for_location);
        }

        // The player total both picks the plural form and fills the number.
        textPlayers.setText(getResources().getQuantityString(R.plurals.match_players, requestData.getPlayers(), requestData.getPlayers()));

        String dateStr;
        // When TimeUtils.isSameMonth accepts the date only weekday and day are shown, e.g.
        // "Saturday 14"; otherwise the month is added, "Saturday, March 14". The day suffix is
        // appended in both cases.
        if (TimeUtils.isSameMonth(requestData.getDate())) {
            dateStr = requestData.getDate().toString("EEEE d");
        } else {
            dateStr = requestData.getDate().toString("EEEE, MMMM d");
        }

        textDate.setText(dateStr + TimeUtils.getDayOfMonthSuffix(getActivity(), requestData.getDate().getDayOfMonth()));

        // Time codes 1, 2 and 3 select the AM, PM and twilight labels; any other value leaves the
        // previous text in place.
        switch (requestData.getTime()) {
            case 1:
                textTime.setText(R.string.time_suffix_am);
                break;

            case 2:
                textTime.setText(R.string.time_suffix_pm);
                break;

            case 3:
                textTime.setText(R.string.time_suffix_twilight);
                break;
        }

        if (requestData.isTeeTimeBooked()) {
            iconTeeTime.setImageResource(R.drawable.ic_match_tee_time);
            textTeeTime.setText(R.string.tee_time_booked);
        } else {
            iconTeeTime.setImageResource(R.drawable.ic_match_tee_time_not_booked);
            textTeeTime.setText(R.string.booked_tee_time);
        }
    }

    @Override
    public void onClick(View v) {
        // When the edited post has a tee time, every settings button is locked and only Next still
        // works.
        if (isTeeTimeSet() && v.getId() != R.id.button_next) {
            Toast.makeText(getActivity(), "You cannot change this value for booked tee time", Toast.LENGTH_SHORT).show();
            return;
        }

        switch(v.getId()) {
            case R.id.button_course:
                // With no course yet the course picker opens directly; otherwise SetCourseDialog
                // is shown, whose callbacks here are onSetCourseSelected and onAnyCourseSelected.
                if (requestData.getCourse() == null) {
                    onSetCourseSelected();
                } else {
                    SetCourseDialog.show(getFragmentManager(), "SELECT_COURSE_DIALOG", getTag());
                }
                break;

            case R.id.button_date_time:
                // Request code 2 is matched in onActivityResult to read back the date and time.
                SelectDateTimeActivity.selectDate(this, requestData, 2);
                break;

            case R.id.button_players:
                // The dialog receives the total minus one and onPlayersSet adds one back, e.g. a
                // total of 4 is passed as 3.
                SetPlayersDialog.show(
                        getFragmentManager(),
                        requestData.getPlayers() - 1,
                        R.array.match_players,
                        "Golfers needed",
                        getTag());
                break;

            case R.id.button_tee_time:
                // Toggling changes only requestData; the post takes the flag when it is sent.
                requestData.setIsTeeTimeBooked(!requestData.isTeeTimeBooked());
                updateView();
                break;

            case R.id.button_next:
                viewSwitcher.setDisplayedChild(1);
                // Menu items depend on the page, so the menu is rebuilt after switching.
                getActivity().invalidateOptionsMenu();
                break;
        }
    }

    /**
     * Returns true when it handled back by moving from the message page to the settings page, and
     * false on the settings page so the host handles back.
     */
    public boolean handleBackPress() {
        if (viewSwitcher.getDisplayedChild() == 1) {
            viewSwitcher.setDisplayedChild(0);
            getActivity().invalidateOptionsMenu();
            return true;
        }

        return false;
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * In edit mode the total must exceed the players already joined: with 2 joined, a dialog value
     * of 1 (total 2) is refused, while 2 (total 3) is accepted and leaves 1 needed.
     */
    @Override
    public void onPlayersSet(int players) {
        if (editedPost != null) {

            if (players < editedPost.getMatchPlayers().size()) {
                Toast.makeText(getActivity(), "Please remove players first", Toast.LENGTH_SHORT).show();
            } else {
                requestData.setPlayers(players + 1);
                updateView();
            }
        } else {
            requestData.setPlayers(players + 1);
            updateView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and leave requestData unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 1:
                    ArrayList<Course> courses = data.getParcelableArrayListExtra("ARG_COURSES");
                    // Only the first returned course is used.
                    requestData.setCourse(courses.get(0));
                    updateView();
                    break;

                case 2:
                    // A missing time extra falls back to 1, the AM code.
                    requestData.setTime(data.getIntExtra("ARG_TIME", 1));
                    requestData.setDate((DateTime) data.getSerializableExtra("ARG_DATE"));
                    updateView();
                    break;

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAnyCourseSelected() {
        // Any course selected
        requestData.setCourse(null);
        updateView();
    }

    @Override
    public void onSetCourseSelected() {
        // The course search is centred on the request's current location; request code 1 routes
        // the chosen courses back to onActivityResult.
        SelectCoursesActivity.selectCourse(this, requestData.getLocation().asLatLngLocation(), 1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_match, menu);
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        // Location can be changed only on the settings page and only when the tee time does not
        // lock editing; send shows only on the message page.
        menu.findItem(R.id.action_set_location).setVisible(viewSwitcher.getDisplayedChild() == 0 && !isTeeTimeSet());
        menu.findItem(R.id.action_send_post).setVisible(viewSwitcher.getDisplayedChild() == 1);
    }

    private boolean isTeeTimeSet() {
        // The lock comes from a tee time on the post being edited, not from the booked flag in
        // requestData.
        return editedPost != null && editedPost.getTeeTime() != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch(item.getItemId()) {
            case R.id.action_set_location:
                SetLocationDialog.show(getFragmentManager(), "EDIT_MATCH_FRAGMENT", getString(R.string.set_match_location));
                break;

            case R.id.action_send_post:
                prepareAndSendPost();
                break;

            default:
                // Other items go to the superclass, whose answer is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void prepareAndSendPost() {
        showProgressDialog("Sending...");

        Post post;
        if (editedPost == null) {
            post = new Post();

            if (group != null) {
                // Post type 3 with the group id for a group post, 2 for a plain match post.
                post.setPostType(3);
                post.setGroupId(group.getId());
            } else {
                post.setPostType(2);
            }

            // New posts get a random UUID id, the logged-in user as author, the current time as
            // creation date, and the total as players needed since nobody has joined yet.
            post.setPostId(UUID.randomUUID().toString());
            post.setAuthor(preferences.getLoggedInUser());
            post.setCreatedDate(new Date(System.currentTimeMillis()));

            post.setDateOfMatch(requestData.getDate().toDate());
            post.setNumberOfPlayersNeeded(requestData.getPlayers());
        } else {
            post = editedPost;
            post.setDateOfMatch(requestData.getDate().toDate());
            // Converts the stored total back to players still needed by subtracting those already
            // joined, e.g. total 3 with 1 joined sends 2.
            post.setNumberOfPlayersNeeded(requestData.getPlayers() - editedPost.getMatchPlayers().size());
        }

        // Clip down the data we send to the server
        post.getAuthor().getFollowers().clear();
        post.getAuthor().getFollowing().clear();
        // Clearing before adding leaves an edited post with only the current course, or with none
        // when any course was chosen.
        post.getTaggedCourses().clear();

        if (requestData.getCourse() != null) {
            post.addCourse(requestData.getCourse());
        }
        post.setMessage(editMessage.getText().toString().trim());

        // Coordinates and the city, state and country all come from the request's location, which
        // the location dialog may have replaced.
        post.setLocation(requestData.getLocation().asLatLngLocation().toLatLngArray());
        post.setCity(requestData.getLocation().getHomeCity());
        post.setState(requestData.getLocation().getHomeState());
        post.setCountry(requestData.getLocation().getHomeCountry());
        // The display date uses a year-month-day pattern, separate from the Date set above.
        post.setDateOfMatchDisplay(requestData.getDate().toString("YYYY-MM-dd"));
        post.setTeeTimeBooked(requestData.isTeeTimeBooked());
        post.setTimeOfDay(requestData.getTime());

        // Create or update is chosen by whether a post was passed in; the activity then finishes
        // as soon as these calls return, with the post under "ARG_POST_DATA" and RESULT_OK.
        if (editedPost == null) {
            presenter.createMatchRequest(post);
        } else {
            presenter.updateMatchRequest(post);
        }

        AndroidUtils.hideSoftKeyboard(getActivity(), editMessage.getWindowToken());


        Intent result = new Intent();
        result.putExtra("ARG_POST_DATA", post);
        getActivity().setResult(Activity.RESULT_OK, result);

        // Dismisses the dialog shown at the start, just before the activity finishes.
        hideProgressDialog();
        getActivity().finish();
    }

    @Override
    public void onSelectHomeLocation() {
        // Builds the request location from the logged-in user's home data, which also clears the
        // chosen course.
        setUserLocation(new UserLocation(preferences.getLoggedInUser()));
    }

    @Override
    public void onLocationPredictionSet(Prediction prediction) {
        // The presenter resolves the prediction through the places API; the progress dialog stays
        // up until setUserLocation dismisses it.
        presenter.setLocation(googleApiClient, prediction);
        showProgressDialog(getString(R.string.updating_location));
    }

    @Override
    public void setUserLocation(UserLocation userLocation) {
        requestData.setLocation(userLocation);

        // Reset the course selection on location change
        requestData.setCourse(null);

        // Ends the progress dialog started by onLocationPredictionSet; with no dialog showing this
        // does nothing.
        hideProgressDialog();
        updateView();
    }

    private void showProgressDialog(String message) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Indeterminate progress with the message as content; the built dialog is kept so
        // hideProgressDialog can dismiss it.
        builder.progress(true, 1);
        builder.content(message);
        progressDialog = builder.build();
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes a second call do nothing.
            progressDialog = null;
        }
    }
}
