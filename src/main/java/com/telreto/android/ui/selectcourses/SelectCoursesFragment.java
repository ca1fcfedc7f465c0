/*
 * Lets the user pick one course, either from a paged list of courses around a location or from
 * paged search results, and returns it to the activity with RESULT_OK. onCreate builds a scoped
 * Dagger graph with SelectCoursesModule to inject the presenter, then takes the location from the
 * arguments or the user's home location. The presenter answers through onCoursesLoaded and
 * onSearchCoursesLoaded, which append to the backing lists that two CoursesAdapters share with
 * their PagedDataAdapter wrappers. Typing in the search box swaps the list to the search adapter
 * and its empty view; emptying the box swaps back to the normal list.
 */
package com.telreto.android.ui.selectcourses;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.misc.PagedDataAdapter;
import com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenter;
import com.telreto.android.ui.selectcourses.presenter.SelectCoursesView;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.PagedData;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectCoursesFragment extends BaseFragment implements AdapterView.OnItemClickListener, PagedDataAdapter.DataSource<Course>, SelectCoursesView {

    public static final String ARG_LOCATION = "ARG_LOCATION";
    public static final String ARG_COURSES = "ARG_COURSES";
    /**
     * Backing list of the normal adapter; pages are appended in arrival order and onItemClick
     * indexes it by list position, so its order must match what the adapter shows.
     */
    private final List<Course> courses = new ArrayList<>();
    /**
     * Backing list of the search adapter; cleared when page 1 of a search arrives and appended for
     * later pages.
     */
    private final List<Course> courseSearchResults = new ArrayList<>();
    private EditText editSearch;
    private PagedDataAdapter<Course> adapter;
    private PagedDataAdapter<Course> searchAdapter;
    private View progressView;
    private TextView progressLabel;
    private View emptyView;
    private View searchEmptyView;
    private AbsListView coursesList;

    /**
     * With null args no arguments are set, and onCreate then falls back to the home location.
     */
    public static Fragment newInstance( final Bundle args ) {

        final Fragment fragment = new SelectCoursesFragment();

        if ( args != null ) {

            fragment.setArguments( args );
        }
        return fragment;
    }

    private View buttonClearInput;

    @Inject
    SelectCoursesPresenter presenter;

    @Inject
    TelreToPreferences preferences;

    private ObjectGraph fragmentGraph;

    private LatLngLocation location;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        // The graph lives for one fragment instance and is dropped in onDestroy; injection must
        // finish before preferences is read below.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph( new SelectCoursesModule( this ) );
        fragmentGraph.inject( this );

        if ( getArguments() != null ) {

            location = getArguments().getParcelable( ARG_LOCATION );
        }

        // Covers both absent arguments and arguments that hold no ARG_LOCATION.
        if ( location == null ) {

            location = preferences.getLoggedInUserHomeLocation();
        }
    }

    @Override
    public void onDestroy() {

        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {

        return inflater.inflate( R.layout.fragment_select_courses, container, false );
    }

    @Override
    public void onViewCreated( final View view, final Bundle savedInstanceState ) {

        buttonClearInput = view.findViewById(R.id.button_clear_search);

        editSearch = (EditText) view.findViewById( R.id.edit_search );

        coursesList = (AbsListView) view.findViewById(R.id.courses_list);
        coursesList.setOnItemClickListener( this );

        emptyView = view.findViewById(android.R.id.empty);
        searchEmptyView = view.findViewById(R.id.empty_search);
        // Both empty views start hidden so no empty message flashes before the first page arrives;
        // onCoursesLoaded shows emptyView then.
        coursesList.setEmptyView( emptyView );
        emptyView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.GONE);

        progressView = view.findViewById( R.id.progress );
        progressLabel = (TextView) view.findViewById(R.id.text_progress_label);

        // Starts from an empty PagedData; later pages are requested with the query this adapter
        // stored in onSearchCoursesLoaded.
        searchAdapter = new PagedDataAdapter<>( getActivity(), new PagedDataAdapter.DataSource<Course>() {

            @Override
            public void getDataPage( final PagedData<Course> pageRequest ) {

                presenter.searchCourses( pageRequest, searchAdapter.getSearchQuery(), location );
            }
        }, new CoursesAdapter( getActivity(), courseSearchResults), new PagedData<Course>() );

        buttonClearInput.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( final View view) {

                editSearch.setText("");
            }
        } );

        editSearch.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after ) {}

            @Override
            public void onTextChanged( final CharSequence s, final int start, final int before, final int count ) {}

            @Override
            public void afterTextChanged( final Editable s ) {

                // Every edit re-runs the search with the full text; an emptied box returns to the
                // normal list.
                if ( s.length() > 0 ) {

                    switchToSearchMode();

                    requestSearch( s.toString() );
                } else {

                    buttonClearInput.setVisibility( View.INVISIBLE );

                    switchToNormalMode();
                }
            }
        } );
    }

    private void requestSearch( final String query ) {

        // The spinner shows only while no search results are listed, so refining a query keeps
        // earlier results on screen.
        if ( searchAdapter.getCount() == 0 ) {

            progressView.setVisibility( View.VISIBLE );
        }

        // A null page request is passed here, unlike the search adapter's getDataPage, which
        // forwards its own page request.
        presenter.searchCourses( null, query, this.location );
    }

    @Override
    public void onResume() {

        super.onResume();

        // Paired with onViewDestroyed in onPause.
        presenter.onViewCreated();

        // On the first resume the first page is requested; later resumes reattach the normal
        // adapter only when no search text is present.
        if ( adapter == null ) {

            progressView.setVisibility( View.VISIBLE );
            presenter.getCourses( location );
        } else if ( editSearch.length() == 0 ) {

            coursesList.setAdapter( adapter );
        }
    }

    @Override
    public void onPause() {

        presenter.onViewDestroyed();

        super.onPause();
    }

    @Override
    public void onCoursesLoaded(final PagedData<Course> page ) {

        progressView.setVisibility( View.GONE );
        // Pages are appended, and the CoursesAdapter built below wraps this same list, so it grows
        // page by page.
        courses.addAll( page.getResults() );

        if ( adapter == null ) {

            // The first page becomes the adapter's starting state; every later page goes through
            // onNewPageLoaded instead.
            adapter = new PagedDataAdapter<>( getActivity(), this, new CoursesAdapter( getActivity(), courses), page );
            // If a query was typed before the first page came back, the search adapter stays
            // attached and switchToNormalMode attaches this one later.
            if ( editSearch.length() == 0 ) {

                emptyView.setVisibility( View.VISIBLE );
                coursesList.setAdapter( adapter );
            }
        } else {

            adapter.onNewPageLoaded( page );
        }
    }

    @Override
    public void getDataPage( final PagedData<Course> pageRequest ) {

        presenter.getCourses( pageRequest, location );
    }

    @Override
    public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {

        final Course course;
        final ArrayList<Course> courses = new ArrayList<>();

        // The attached adapter decides which backing list the position indexes.
        if ( coursesList.getAdapter() == adapter ) {

            course = this.courses.get( position );
            courses.add(course);

        } else {

            course = courseSearchResults.get( position );
            courses.add(course);
        }

        final Intent data = new Intent();
        // The result list always carries exactly one course, under ARG_COURSES.
        data.putParcelableArrayListExtra( ARG_COURSES, courses );
        getActivity().setResult( Activity.RESULT_OK, data );
        getActivity().finish();
    }

    private void switchToSearchMode() {

        // The guard stops each keystroke from setting the search adapter again, which would
        // rebuild the list every time.
        if ( coursesList.getAdapter() != searchAdapter ) {

            coursesList.setEmptyView( searchEmptyView );
            coursesList.setAdapter( searchAdapter );
            searchEmptyView.setVisibility( View.GONE );
            buttonClearInput.setVisibility( View.VISIBLE );
        }
    }

    private void switchToNormalMode() {

        if ( coursesList.getAdapter() != adapter ) {

            // Hides what search mode may have left showing, including a spinner from a search
            // still pending.
            emptyView.setVisibility( View.GONE );
            progressView.setVisibility( View.GONE );
            coursesList.setAdapter( adapter );
            coursesList.setEmptyView( emptyView );
            buttonClearInput.setVisibility( View.GONE );
        }
    }

    @Override
    public void onSearchCoursesLoaded( final String query, final PagedData<Course> courses ) {

        progressView.setVisibility( View.GONE );

        // Page 1 starts a new result set, so old results are dropped; page 2 and later are
        // appended to what is listed.
        if ( courses.getCurrentPage() == 1 ) {

            courseSearchResults.clear();
        }
        courseSearchResults.addAll( courses.getResults() );
        searchAdapter.setSearchQuery( query );
        searchAdapter.onNewPageLoaded( courses );
    }
}
