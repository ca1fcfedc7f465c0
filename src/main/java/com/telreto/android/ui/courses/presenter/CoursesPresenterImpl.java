/*
 * Connects the courses screen to CoursesInteractor and the places lookup. Searches and
 * suggested-course loads go to the interactor with an observer that forwards the data to
 * CoursesView. A chosen place is resolved into a UserLocation off the main thread, shown on the
 * view, and then used to reload suggestions. Only suggested-course loads are tracked in
 * coursesRequest, so a new load cancels the one before it. Searches are not tracked and can
 * overlap.
 */
package com.telreto.android.ui.courses.presenter;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;
import com.google.android.gms.common.api.GoogleApiClient;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoursesPresenterImpl implements CoursesPresenter{

    private final CoursesInteractor interactor;
    private final CoursesView coursesView;
    private final TelreToPreferences preferences;
    private final GooglePlacesInteractor placesInteractor;

    /**
     * Subscription of the latest suggested-course load. It is null until the first
     * getSuggestedCourses call and is replaced on each later call.
     */
    private Subscription coursesRequest;

    public CoursesPresenterImpl( CoursesInteractor interactor, CoursesView coursesView,
            TelreToPreferences preferences, GooglePlacesInteractor placesInteractor ) {
        this.interactor = interactor;
        this.coursesView = coursesView;
        this.preferences = preferences;
        this.placesInteractor = placesInteractor;
    }

    @Override
    public void searchCourses( PagedData<Course> pagedData, final String query ) {
        // The search is scoped to the logged-in user's home location from preferences, not to a
        // location given to getSuggestedCourses. query is final so the observer can hand it back
        // with the results.
        interactor.searchCourses(pagedData, query, preferences.getLoggedInUserHomeLocation(), new SimpleObserver<PagedData<Course>>() {
            @Override
            public void onError( Throwable error ) {
            }

            @Override
            public void onData( PagedData<Course> courses ) {
                coursesView.onSearchResults(courses, query);
            }
        });

    }

    @Override
    public void getSuggestedCourses( PagedData<Course> pagedData, LatLngLocation location ) {
        // Cancelling the previous request keeps a slower, earlier response from overwriting newer
        // suggestions in the view.
        if ( coursesRequest != null ) {
            coursesRequest.unsubscribe();
        }
        coursesRequest = interactor.getCourses(pagedData, location, new SimpleObserver<PagedData<Course>>() {
            @Override
            public void onError( Throwable error ) {
            }

            @Override
            public void onData( PagedData<Course> pagedData ) {
                coursesView.onCoursesLoaded(pagedData);
            }
        });
    }

    @Override
    public void setLocation( GoogleApiClient client, final Prediction place ) {
        // The lookup runs on the io scheduler and its result arrives on the Android main thread,
        // so the view calls in onNext run on the UI thread.
        placesInteractor.getUserLocation(client, place)
                .subscribeOn( Schedulers.io() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(new Observer<UserLocation>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError( Throwable e ) {

                    }

                    @Override
                    public void onNext( UserLocation location ) {
                        coursesView.setUserLocation(location);
                        // A new place starts a fresh suggestion load with null paged data instead
                        // of continuing an earlier page. It also cancels any load still pending in
                        // coursesRequest.
                        getSuggestedCourses(null, location.asLatLngLocation());
                    }
                });
    }
}
