/*
 * Connects the course-picking view to the courses interactor, acting as both interactor listeners
 * between onViewCreated and onViewDestroyed and passing results on to the view. Nearby loads and
 * later search pages go straight to the interactor. A first-page search is answered from a
 * per-query cache when possible. Otherwise it is posted to the main looper after 500 ms, and each
 * newer first-page search cancels the pending one, so only the last query typed within that gap is
 * sent.
 */
package com.telreto.android.ui.selectcourses.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.sdk.api.CoursesAPI;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;

import java.util.HashMap;
import java.util.Map;

public class SelectCoursesPresenterImpl implements SelectCoursesPresenter, CoursesAPI.CoursesListener, CoursesAPI.CoursesSearchListener {

    private final SelectCoursesView selectCoursesView;
    private final CoursesInteractor interactor;
    private final TelreToPreferences preferences;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last posted first-page search, kept so it can be cancelled; it stays set after running,
     * and removing a callback that has already run does nothing.
     */
    private SearchRequest searchRequest;
    /**
     * Holds the first-page result delivered for each exact query string and answers repeat first-page
     * searches from it.
     */
    private Map<String, Parcelable> searchCache = new HashMap<>();

    public SelectCoursesPresenterImpl(SelectCoursesView selectCoursesView,
                                      CoursesInteractor interactor,
                                      TelreToPreferences preferences) {
        this.selectCoursesView = selectCoursesView;
        this.interactor = interactor;
        this.preferences = preferences;
    }

    @Override
    public void onViewCreated() {
        interactor.setListener(this);
        interactor.setSearchListener(this);
    }

    @Override
    public void onViewDestroyed() {
        // Detaching both listeners stops late interactor results from reaching a destroyed view,
        // and the pending delayed search is cancelled with them.
        interactor.setListener(null);
        interactor.setSearchListener(null);

        if (searchRequest != null) {
            handler.removeCallbacks(searchRequest);
            searchRequest = null;
        }
    }

    @Override
    public void getCourses(LatLngLocation latLng) {
        getCourses(null, latLng);
    }

    @Override
    public void getCourses(PagedData<Course> pagedData, LatLngLocation latLng) {
        interactor.getCourses(pagedData, latLng);
    }

    @Override
    public void searchCourses(PagedData<Course> pagedData, String query, LatLngLocation latLng) {
        // A null page means a fresh search for the query; later pages skip both the cache and the
        // delay.
        if (pagedData == null) {
            if (searchRequest != null) {
                handler.removeCallbacks(searchRequest);
            }

            // The cache stores Parcelable values, so the hit is cast back; a hit reaches the view
            // at once with no interactor call.
            PagedData<Course> cached = (PagedData<Course>) searchCache.get(query);
            if (cached != null) {
                selectCoursesView.onSearchCoursesLoaded(query, cached);
            } else {
                // debounce the first page request while the user is typing
                searchRequest = new SearchRequest(query);
                handler.postDelayed(searchRequest, 500);
            }
        } else {
            interactor.searchCourses(pagedData, query, latLng);
        }
    }

    @Override
    public void onCoursesLoaded(PagedData<Course> pagedData) {
        selectCoursesView.onCoursesLoaded(pagedData);
    }

    @Override
    public void onCoursesLoadError(Throwable e) {

    }

    @Override
    public void onCoursesSearchResultsLoaded(String query, PagedData<Course> coursesData) {
        selectCoursesView.onSearchCoursesLoaded(query, coursesData);
        // Only page 1 is stored, matching the first-page lookup in searchCourses; a later page-1
        // result for the same query replaces the old entry.
        if (coursesData.getCurrentPage() == 1) {
            searchCache.put(query, coursesData);
        }
    }

    @Override
    public void onCoursesSearchError(String query, Throwable e) {

    }

    private class SearchRequest implements Runnable {
        private final String query;

        private SearchRequest(String query) {
            this.query = query;
        }

        @Override
        public void run() {
            // Uses the logged-in user's home location, read from preferences when the delay ends.
            interactor.searchCourses(null, query, preferences.getLoggedInUserHomeLocation());
        }
    }
}
