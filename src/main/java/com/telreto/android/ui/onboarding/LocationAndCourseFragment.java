/*
 * Onboarding step where the user sets a home city and an optional home course, first offering
 * coarse location access. onCreate injects the two interactors and builds a Places-enabled
 * GoogleApiClient; onViewCreated wires autocomplete adapters and watchers that keep place and
 * homeCourse matching the two text fields, then shows the permission priming view or the data
 * view. While started, the fragment hears stored-location events on the activity's bus, which
 * refresh the hometown text and course suggestions. Next validates the city, saves course and
 * location on the logged-in player, and animates on to SelectPlayStyleFragment.
 */
package com.telreto.android.ui.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.interactor.LocationServiceInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.ui.misc.GooglePlaceAutocompleteAdapter;
import com.telreto.android.util.AndroidUtils;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Player;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.squareup.otto.Subscribe;

import java.util.Collections;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationAndCourseFragment extends OnboardingFragment implements
        GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.edit_location) AutoCompleteTextView editHomeTown;
    @BindView(R.id.edit_home_course) AutoCompleteTextView editHomeCourse;
    @BindView(R.id.button_next) Button buttonNext;
    @BindView(R.id.button_later) Button buttonLater;
    @BindView(R.id.button_allow_access) Button buttonAllowAccess;
    @BindView(R.id.location_data_view) View dataView;
    @BindView(R.id.location_priming_view) View primingView;
    @BindView(R.id.image1) View imageLogo;
    @BindView(R.id.text1) View textTitle;
    @BindView(R.id.text_permission_prime) View permissionMessage;
    @BindView(R.id.permission_buttons_view) View permissionButtons;
    @BindView(R.id.progressBar) View progressView;

    @Inject
    CoursesInteractor coursesInteractor;
    @Inject
    GooglePlacesInteractor placesInteractor;

    private GoogleApiClient googleApiClient;
    /**
     * The suggestion picked from the hometown dropdown; null whenever the text was typed or edited
     * since, which sends onNextClick down the stored-location branch.
     */
    private Prediction place;
    /**
     * Course picked from the course dropdown; any edit of the course text resets it to null, and
     * only a non-null value is added to the player.
     */
    private Course homeCourse;
    private CoursesAutocompleteAdapter coursesAdapter;
    /**
     * Non-null only once Next has started a remote location update; onDestroyView cancels it so
     * its callbacks don't animate views that are gone.
     */
    private Subscription locationSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onViewCreated hands coursesInteractor to the course
        // adapter.
        TelreToApplication.get(getActivity()).inject(this);

        // Auto-management ties connecting and disconnecting to the host activity's lifecycle,
        // which requires the host to be a FragmentActivity; this fragment is the
        // connection-failure listener.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage((FragmentActivity) getActivity(), 0 , this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Suggestions come through googleApiClient, limited to AndroidUtils.LOCATION_BOUNDS.
        final GooglePlaceAutocompleteAdapter placeAutocompleteAdapter =
                new GooglePlaceAutocompleteAdapter(getActivity(), R.layout.simple_list_item_1,
                        googleApiClient, AndroidUtils.LOCATION_BOUNDS, null);
        editHomeTown.setAdapter(placeAutocompleteAdapter);

        coursesAdapter = new CoursesAutocompleteAdapter(getActivity(), R.layout.simple_list_item_1,
                coursesInteractor);
        editHomeCourse.setAdapter(coursesAdapter);

        editHomeTown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any text change drops the picked suggestion. updateHometownView puts place back
                // after its own setText.
                place = null;
                validateUserInput();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editHomeCourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Typing into the course field drops the picked course, so a typed name that was
                // never chosen from the list is ignored on Next.
                homeCourse = null;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        editHomeTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AutoCompleteTextView fills in the chosen text, running the watcher that clears
                // place, before calling this listener, so the pick set here is what remains.
                place = new Prediction(placeAutocompleteAdapter.getItem(position));
            }
        });

        editHomeCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                homeCourse = coursesAdapter.getItem(position);
                AndroidUtils.hideSoftKeyboard(getActivity(), editHomeCourse.getWindowToken());
            }
        });

        // Without the permission, the priming view asks for it first; with it, a location refresh
        // is requested and any stored location fills the city field right away.
        if (isPermissionRequestNeeded()) {
            dataView.setVisibility(View.GONE);
            primingView.setVisibility(View.VISIBLE);
        } else {
            dataView.setVisibility(View.VISIBLE);
            primingView.setVisibility(View.GONE);
            ((OnboardingActivity) getActivity()).getLocationInteractor().updateUserLocationIfNeeded();
            updateHometownView();
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((OnboardingActivity) getActivity()).getEventBus().register(this);
    }

    @Override
    public void onStop() {
        ((OnboardingActivity) getActivity()).getEventBus().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the activity's auto-management before disconnecting the client built in
        // onCreate.
        googleApiClient.stopAutoManage((FragmentActivity) getActivity());
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    protected int getSlideId() {
        return 6;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_location_and_course;
    }

    @Override
    protected void disableUI() {
        buttonNext.setEnabled(false);
        buttonLater.setEnabled(false);
        buttonAllowAccess.setEnabled(false);
    }

    @Override
    protected void enableUI() {
        buttonNext.setEnabled(true);
        buttonLater.setEnabled(true);
        buttonAllowAccess.setEnabled(true);
    }

    @Override
    protected void animateEnter(AnimatorListenerAdapter listener) {
        // Each fade takes the delay returned by the previous one, staggering the views; the
        // caller's listener goes on the last fade only, so it fires once the sequence ends. Which
        // views fade follows the same permission check as onViewCreated.
        int delay = animateEnterFade(imageLogo, 0);
        delay = animateEnterFade(textTitle, delay);
        if (isPermissionRequestNeeded()) {
            delay = animateEnterFade(permissionMessage, delay);
            animateEnterFade(permissionButtons, delay, listener);
        } else {
            delay = animateEnterFade(editHomeTown, delay);
            delay = animateEnterFade(editHomeCourse, delay);
            animateEnterFade(buttonNext, delay, listener);
        }
    }

    /**
     * Always fades the data-entry views, and disables the buttons first so nothing can be tapped
     * mid-exit.
     */
    private void animateExit(AnimatorListenerAdapter listener) {
        disableUI();
        int delay = animateExitFade(imageLogo, 0, null);
        delay = animateExitFade(textTitle, delay, null);
        delay = animateExitFade(editHomeTown, delay, null);
        delay = animateExitFade(editHomeCourse, delay, null);
        animateExitFade(buttonNext, delay, listener);
    }

    private boolean isPermissionRequestNeeded() {
        return ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @OnClick(R.id.button_allow_access)
    public void onRequestPermissionsClick(View view) {
        // Runtime permission requests exist only from Android 6.0; below that the click has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @OnClick(R.id.button_later)
    public void onLaterClick(View view) {
        // Skips the permission request, so the city must then come from a dropdown pick or an
        // already stored location.
        dataView.setVisibility(View.VISIBLE);
        primingView.setVisibility(View.GONE);
    }

    @OnClick(R.id.button_next)
    public void onNextClick(View view) {
        // Failing validation leaves the error on the city field and does nothing else.
        if (validateUserInput()) {
            Player registeredPlayer = getPreferences().getLoggedInUser();

            if (homeCourse != null) {
                registeredPlayer.addHomeCourses(Collections.singletonList(homeCourse));
            }
            // Saved before either branch, so the added course stays saved even if the remote
            // update below fails.
            getPreferences().setLoggedInPlayer(registeredPlayer);

            // A picked suggestion goes through placesInteractor on an io thread with results
            // delivered on the main thread; otherwise the stored UserLocation is copied onto the
            // player directly.
            if (place != null) {
                showProgress();
                locationSubscription = placesInteractor.updateLocation(googleApiClient, registeredPlayer, place)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Player>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Brings the inputs back so Next can be pressed again.
                                int delay = animateExitFade(progressView, 0, null);
                                delay = animateEnterFade(editHomeTown, delay);
                                delay = animateEnterFade(editHomeCourse, delay);
                                animateEnterFade(buttonNext, delay);
                                // Re-enables the buttons that showProgress disabled.
                                enableUI();
                            }

                            @Override
                            public void onNext(Player player) {
                                // The player emitted by the update replaces the one saved above.
                                getPreferences().setLoggedInPlayer(player);
                                getPreferences().setHomeLocationConfirmed();
                                AnalyticsHelper.onboardingLocationAndCourseSet(getAnalytics(), player);
                                nextSlide();
                            }
                        });
            } else {
                // Not null here: with place null, validateUserInput passed only because a stored
                // location existed and the city text was non-empty.
                UserLocation userLocation = getPreferences().getUserLocation();
                registeredPlayer.setHomeLocation(userLocation.asLatLngLocation());
                registeredPlayer.setHomeCity(userLocation.getHomeCity());
                registeredPlayer.setHomeState(userLocation.getHomeState());
                registeredPlayer.setHomeCountry(userLocation.getHomeCountry());
                getPreferences().setLoggedInPlayer(registeredPlayer);
                getPreferences().setHomeLocationConfirmed();
                AnalyticsHelper.onboardingLocationAndCourseSet(getAnalytics(), registeredPlayer);
                nextSlide();
            }
        }
    }

    private void nextSlide() {
        animateExit(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Swapping slides only when the exit animation ends keeps the fade from being cut
                // off.
                showNextSlide(new SelectPlayStyleFragment());
            }
        });
    }

    /**
     * The spinner fades in only after the last input has faded out, since its enter runs from the
     * final fade's end listener.
     */
    private void showProgress() {
        disableUI();
        int delay = animateExitFade(editHomeTown, 0, null);
        delay = animateExitFade(editHomeCourse, delay, null);
        animateExitFade(buttonNext, delay, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateEnterFade(progressView, 0);
            }
        });
    }

    private boolean validateUserInput() {
        boolean validated = true;
        UserLocation userLocation = getPreferences().getUserLocation();
        boolean autocompleted = place != null;
        // Untrimmed check; whitespace-only text is caught by empty below.
        boolean hasUserLocation = userLocation != null && !editHomeTown.getText().toString().isEmpty();

        boolean empty = editHomeTown.getText().toString().trim().isEmpty();
        // Examples: "  " fails as empty; "Austin" with no pick and no stored location fails;
        // "Austin" with a stored location passes even if never picked; any picked suggestion
        // passes while the text is non-blank.
        if (empty || (!autocompleted && !hasUserLocation)) {
            editHomeTown.setError("Please set your home city");
            validated = false;
        }
        return validated;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reads the actual permission state rather than grantResults, and either way reveals the
        // data view; only a grant triggers a location refresh.
        boolean permissionGranted = !isPermissionRequestNeeded();
        if (permissionGranted) {
            ((OnboardingActivity) getActivity()).getLocationInteractor().updateUserLocationIfNeeded();
            dataView.setVisibility(View.VISIBLE);
            primingView.setVisibility(View.GONE);
        } else {
            dataView.setVisibility(View.VISIBLE);
            primingView.setVisibility(View.GONE);
        }
        AnalyticsHelper.onboardingLocationPermissionResult(getAnalytics(), permissionGranted);
    }

    @Subscribe
    public void onUserLocationSet(LocationServiceInteractor.OnUserLocationSetEvent event) {
        // Re-centres course suggestions on the stored location before refreshing the city text.
        coursesAdapter.setLocation(getPreferences().getUserLocation().asLatLngLocation());
        updateHometownView();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void updateHometownView() {
        if (place != null) {
            // setText runs the watcher that clears place, so the pick is held in a local and
            // restored afterwards; dismissDropDown hides any suggestion list the new text opened.
            Prediction pickedPlace = place;
            editHomeTown.setText(pickedPlace.getDescription());
            place = pickedPlace;
            editHomeTown.dismissDropDown();
        } else {
            UserLocation userLocation = getPreferences().getUserLocation();
            if (userLocation != null) {
                // The abbreviated state name is appended after a comma only when a state is
                // stored; otherwise the city text stands alone.
                String location = userLocation.getHomeCity();

                if (userLocation.getHomeState() != null) {
                    location += ", " + MiscUtils.getAbbreviatedStateName(userLocation.getHomeState());
                }
                editHomeTown.setText(location);
            }
        }
    }

}
