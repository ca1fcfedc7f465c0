/*
 * Shows courses in a staggered grid of one or two columns, either suggested courses near a
 * location or one player's home courses given as arguments, and lets a logged-in user search
 * courses by name or choose another location. onCreate builds a scoped object graph around a
 * CoursesModule holding this fragment, so the injected presenter gets this fragment as its
 * CoursesView and answers through onCoursesLoaded, onSearchResults and setUserLocation. Two paged
 * adapters share the one list widget: adapter wraps coursesAdapter over courses, and searchAdapter
 * wraps searchResultsAdapter over searchResults. Swapping between them moves the screen between
 * normal and search mode.
 */
package com.telreto.android.ui.courses;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.presenter.CoursesPresenter;
import com.telreto.android.ui.courses.presenter.CoursesView;
import com.telreto.android.ui.match.SetLocationDialog;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;

import dagger.ObjectGraph;

import java.util.ArrayList;

import javax.inject.Inject;

public class CoursesListFragment extends BaseFragment implements
        CoursesListAdapter.OnCourseClickListener, CoursesView, SetLocationDialog.OnLocationSelectedListener,
        PagedRecyclerAdapter.DataSource<Course> {

    /**
     * Built by CoursesModule with this fragment as its view, so the presenter's callbacks come
     * back to the methods below.
     */
    @Inject
    CoursesPresenter presenter;
    @Inject
    TelreToPreferences preferences;
    @Inject
    Analytics analytics;

    private CustomRecyclerView coursesList;
    /**
     * Stays null until the first page of suggestions arrives, a saved paging state is restored, or
     * selected courses are shown; onResume relies on that null to send the first request.
     */
    private PagedRecyclerAdapter<Course> adapter;
    /**
     * Its DataSource asks for more pages of the query it holds, which onSearchResults sets.
     */
    private PagedRecyclerAdapter<Course> searchAdapter;
    private CoursesListAdapter coursesAdapter;
    private CoursesListAdapter searchResultsAdapter;
    private View progressView;
    private View emptyView;
    private View searchEmptyView;
    /**
     * The same instance is held by coursesAdapter, so it is only changed in place with clear and
     * addAll, never replaced.
     */
    private ArrayList<Course> courses = new ArrayList<>();
    /**
     * Besides backing searchResultsAdapter, its emptiness tells onCourseClick whether a click came
     * from search.
     */
    private ArrayList<Course> searchResults = new ArrayList<>();
    private UserLocation userLocation;
    private ObjectGraph fragmentGraph;
    /**
     * Set from ARG_SHOW_SELECTED_COURSES; when true the list shows affiliateCoursesPlayer's home
     * courses and the search and location menu items stay hidden.
     */
    private boolean showSelectedCourses = false;
    /**
     * When non-null, updateSubtitle shows this player's display name instead of the location.
     */
    private Player affiliateCoursesPlayer = null;
    /**
     * Connected in onCreate and disconnected in onDestroy; it is handed to the presenter when a
     * place prediction is chosen.
     */
    private GoogleApiClient googleApiClient;

    /**
     * With null args no arguments are set, so onCreate keeps the default nearby-courses mode.
     */
    public static Fragment newInstance(Bundle args) {
        CoursesListFragment fragment = new CoursesListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .build();
        googleApiClient.connect();
        // Injection has to come before the preferences.isLoggedIn call below, which would
        // otherwise find preferences null.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new CoursesModule(this));
        fragmentGraph.inject(this);
        if (getArguments() != null) {
            // A post argument is read only when not in selected-courses mode, and gives the
            // starting location from the post.
            showSelectedCourses = getArguments().getBoolean("ARG_SHOW_SELECTED_COURSES");
            if (showSelectedCourses) {
                affiliateCoursesPlayer = getArguments().getParcelable("ARG_PLAYER");
            } else if (getArguments().containsKey("ARG_POST")) {
                Post post = getArguments().getParcelable("ARG_POST");
                setLocation(post);
            }
        }
        setHasOptionsMenu(true);
        // On a fresh start a logged-in user with no post location gets their home location, and
        // the player's home courses are added now so onViewCreated can wrap them; on restore the
        // saved location replaces any location taken from a post.
        if (savedInstanceState == null) {
            if (preferences.isLoggedIn()) {
                if (userLocation == null) {
                    setLocation();
                }
                if (affiliateCoursesPlayer != null) {
                    courses.addAll(affiliateCoursesPlayer.getHomeCourses());
                }
            }
        } else {
            userLocation = savedInstanceState.getParcelable("LOCATION");
        }
    }

    /**
     * Latitude comes from index 0 of the home location and longitude from index 1; a home location
     * of {40.7, -74.0} gives latitude 40.7 and longitude -74.0.
     */
    private void setLocation() {
        userLocation = new UserLocation();
        Player user = preferences.getLoggedInUser();
        assert user != null;
        userLocation.setHomeCity(user.getHomeCity());
        userLocation.setHomeState(user.getHomeState());
        Location l = new Location("");
        l.setLatitude(user.getHomeLocation()[0]);
        l.setLongitude(user.getHomeLocation()[1]);
        userLocation.setLocation(l);
    }

    /**
     * Same as the home-location version, but with the post's city, state and coordinates.
     */
    private void setLocation(Post post) {
        userLocation = new UserLocation();
        userLocation.setHomeCity(post.getCity());
        userLocation.setHomeState(post.getState());
        Location l = new Location("");
        l.setLatitude(post.getLocation()[0]);
        l.setLongitude(post.getLocation()[1]);
        userLocation.setLocation(l);
    }

    @Override
    public void onDestroy() {
        googleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.telreto.android.R.layout.fragment_courses, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        coursesList = (CustomRecyclerView) view.findViewById(android.R.id.list);
        boolean normalScreen = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        // On restore the layout manager is set in onViewStateRestored instead.
        if (savedInstanceState == null) {
            coursesList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
        }
        // The two transparent spacing decorations are added only when the screen size is not
        // normal, which is also when getColumnCount returns 2.
        if (!normalScreen) {
            int dividerHeight = getResources().getDimensionPixelSize(com.telreto.android.R.dimen.main_screen_list_divider_size);
            coursesList.addItemDecoration(new DividerItemDecoration(getActivity(),
                    new ColorDrawable(Color.TRANSPARENT), dividerHeight, 1));
            coursesList.addItemDecoration(new DividerItemDecoration(getActivity(),
                    new ColorDrawable(Color.TRANSPARENT), dividerHeight, 0));
        }
        emptyView = view.findViewById(android.R.id.empty);
        searchEmptyView = view.findViewById(com.telreto.android.R.id.empty_search);
        // Both empty views start hidden so neither shows before the first load has finished.
        coursesList.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);
        progressView = view.findViewById(com.telreto.android.R.id.progress_loading);
        // Each adapter gets the field list itself, so the later clear and addAll calls on those
        // fields change what it displays.
        searchResultsAdapter = new CoursesListAdapter(getActivity(), searchResults, Glide.with(this), this);
        coursesAdapter = new CoursesListAdapter(getActivity(), courses, Glide.with(this), this);
        searchAdapter = new PagedRecyclerAdapter<>(getActivity(), searchResultsAdapter, new PagedRecyclerAdapter.DataSource<Course>() {
            @Override
            public void getDataPage(PagedData<Course> pagedData) {
                presenter.searchCourses(pagedData, searchAdapter.getSearchQuery());
            }
        }, new PagedData<Course>());
        // The home courses gathered in onCreate become a ready-made PagedData, so adapter is
        // non-null and onResume sends no suggested-courses request.
        if (showSelectedCourses) {
            PagedData<Course> pagedData = new PagedData<>(courses.size(), 1);
            pagedData.setResults(courses);
            adapter = new PagedRecyclerAdapter<>(getActivity(), coursesAdapter, this, pagedData);
        }
    }

    /**
     * Returns 1 on a normal-size screen and 2 for any other size class.
     */
    protected int getColumnCount() {
        boolean normalScreen = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        return normalScreen ? 1 : 2;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Courses and paging state are saved only once adapter exists; the location is saved every
        // time, even when null.
        if (adapter != null) {
            outState.putParcelableArrayList("COURSES", courses);
            outState.putParcelable("PAGED_DATA", adapter.getPagedData());
        }
        outState.putParcelable("LOCATION", userLocation);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The restored adapter is not attached here; onResume attaches it because the new list
        // widget has no adapter yet.
        if (savedInstanceState != null) {
            coursesList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
            PagedData<Course> pagedData = savedInstanceState.getParcelable("PAGED_DATA");
            if (pagedData != null) {
                adapter = new PagedRecyclerAdapter<>(getActivity(), coursesAdapter, this, pagedData);
            }
            ArrayList<Course> savedCourses = savedInstanceState.getParcelableArrayList("COURSES");
            if (savedCourses != null) {
                courses.addAll(savedCourses);
            }
            String query = savedInstanceState.getString("QUERY", "");
            if (!query.isEmpty()) {
                savedCourses = savedInstanceState.getParcelableArrayList("SEARCH_RESULTS");
                if (savedCourses != null) {
                    PagedData<Course> searchPagedData = savedInstanceState.getParcelable("PAGED_DATA");
                    searchResults.addAll(savedCourses);
                    searchAdapter.setPagedData(searchPagedData);
                }
                switchToSearchMode();
            }
        }
    }

    /**
     * The spinner shows only while search has no rows yet; each request passes null in place of
     * paging state.
     */
    private void requestSearch(String query) {
        if (searchAdapter.getItemCount() == 0) {
            progressView.setVisibility(View.VISIBLE);
        }
        presenter.searchCourses(null, query);
    }

    private void switchToNormalMode() {
        // Swapping back keeps the existing views (false argument), restores the normal empty view,
        // and clears searchResults so later clicks count as coming from the course list.
        if (coursesList.getAdapter() != adapter) {
            progressView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.GONE);
            coursesList.swapAdapter(adapter, false);
            coursesList.setEmptyView(emptyView);
            searchResults.clear();
        }
    }

    /**
     * Only the empty views are hidden here; the list switches to searchAdapter in onSearchResults
     * once results arrive.
     */
    private void switchToSearchMode() {
        if (coursesList.getAdapter() != searchAdapter) {
            emptyView.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a support action mode whose custom view holds the search field and a clear button.
     */
    private void showSearchView() {
        searchResults.clear();
        ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                @SuppressLint("InflateParams")
                View actionModeView = View.inflate(getActivity(), com.telreto.android.R.layout.action_mode_search_view, null);
                mode.setCustomView(actionModeView);
                final EditText editSearch = (EditText) actionModeView.findViewById(com.telreto.android.R.id.edit_search);
                final View buttonClear = actionModeView.findViewById(com.telreto.android.R.id.button_clear_search);
                editSearch.setHint(com.telreto.android.R.string.type_course_name);
                AndroidUtils.showSoftKeyboard(getActivity());
                editSearch.requestFocus();
                editSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        //do nothing
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //do nothing
                    }

                    // Every edit searches the whole current text, so typing "ab" sends a search
                    // for "a" and then one for "ab"; emptying the field returns to normal mode.
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() > 0) {
                            buttonClear.setVisibility(View.VISIBLE);
                            switchToSearchMode();
                            requestSearch(s.toString());
                        } else {
                            buttonClear.setVisibility(View.INVISIBLE);
                            switchToNormalMode();
                        }
                    }
                });
                buttonClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires afterTextChanged, which hides the button and
                        // goes back to normal mode.
                        editSearch.setText("");
                    }
                });
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // No action items are handled, so false is returned for every item.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // The action mode can end after the fragment has left its activity, so the
                // keyboard is hidden only while an activity is attached.
                if (getActivity() != null) {
                    AndroidUtils.hideSoftKeyboard(getActivity());
                }
                switchToNormalMode();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a logged-in start with no location set, since updateSubtitle and the request
        // below both read userLocation.
        if (userLocation == null && preferences.isLoggedIn()) {
            setLocation();
        }
        // Rebuilds the options menu so onPrepareOptionsMenu checks the login state again.
        getActivity().invalidateOptionsMenu();
        updateSubtitle();
        coursesList.setVisibility(View.VISIBLE);
        // Without an adapter the first suggestions are requested; otherwise a restored adapter is
        // attached to a list that has none.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            presenter.getSuggestedCourses(null, userLocation.asLatLngLocation());
        } else if (coursesList.getAdapter() == null) {
            coursesList.setAdapter(adapter);
        }
    }

    @Override
    public void onCoursesLoaded(final PagedData<Course> data) {
        progressView.setVisibility(View.GONE);
        if (adapter == null) {
            // Page 1 replaces the list and any other page is added to the end.
            if (data.getCurrentPage() == 1) {
                courses.clear();
            }
            courses.addAll(data.getResults());
            adapter = new PagedRecyclerAdapter<>(getActivity(), coursesAdapter, this, data);
            coursesList.setAdapter(adapter);
        } else {
            if (data.getCurrentPage() == 1) {
                coursesList.scrollToPosition(0);
            }
            coursesList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data.getCurrentPage() == 1) {
                        courses.clear();
                    }
                    courses.addAll(data.getResults());
                    adapter.onNewPageLoaded(data);
                }
            }, 500);
        }
    }

    @Override
    public void onSearchResults(PagedData<Course> data, String searchQuery) {
        progressView.setVisibility(View.GONE);
        if (data.getCurrentPage() == 1) {
            searchResults.clear();
        }
        searchResults.addAll(data.getResults());
        searchAdapter.setSearchQuery(searchQuery);
        searchAdapter.onNewPageLoaded(data);
        if (coursesList.getAdapter() != searchAdapter) {
            coursesList.setEmptyView(searchEmptyView);
            coursesList.swapAdapter(searchAdapter, false);
        }
    }

    @Override
    public void setUserLocation(UserLocation location) {
        userLocation = location;
        updateSubtitle();
    }

    @Override
    public void getDataPage(PagedData<Course> pagedData) {
        presenter.getSuggestedCourses(pagedData, userLocation.asLatLngLocation());
    }

    @Override
    public void onCourseClick(Course course) {
        // searchResults is cleared on leaving search mode, so a non-empty list means the click
        // came from search results.
        if (searchResults.isEmpty()) {
            AnalyticsHelper.onCourseProfileOpenedFromCourses(analytics, course.getName());
        } else {
            AnalyticsHelper.onCourseProfileOpenedFromSearch(analytics, course.getName());
        }
        CourseProfileActivity.show(getActivity(), course);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.telreto.android.R.menu.courses_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both items show only for a logged-in user who is not viewing a player's courses.
        menu.findItem(com.telreto.android.R.id.action_search).setVisible(preferences.isLoggedIn() && !showSelectedCourses);
        menu.findItem(com.telreto.android.R.id.action_set_location).setVisible(preferences.isLoggedIn() && !showSelectedCourses);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case com.telreto.android.R.id.action_search:
                AnalyticsHelper.onCourseSearch(analytics);
                showSearchView();
                handled = true;
                break;
            case com.telreto.android.R.id.action_set_location:
                SetLocationDialog.show(getFragmentManager(), "COURSES_FRAGMENT_TAG", "Select location");
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void updateSubtitle() {
        // Gives "Near City, State", or "Near City" when the state is null; city "Austin" with
        // state "TX" gives "Near Austin, TX".
        if (affiliateCoursesPlayer == null) {
            String location = userLocation.getHomeCity();
            if (location != null && userLocation.getHomeState() != null) {
                location += ", " + userLocation.getHomeState();
            }
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle("Near " + location);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(affiliateCoursesPlayer.getDisplayName());
        }
    }

    @Override
    public void onSelectHomeLocation() {
        setUserLocation(new UserLocation(preferences.getLoggedInUser()));
        presenter.getSuggestedCourses(null, userLocation.asLatLngLocation());
    }

    @Override
    public void onLocationPredictionSet(Prediction prediction) {
        courses.clear();
        coursesAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        presenter.setLocation(googleApiClient, prediction);
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }
}
