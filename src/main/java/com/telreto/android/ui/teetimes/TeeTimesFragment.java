/*
 * Shows tee-time search results as a list of courses and runs the search through a presenter.
 * onCreate builds a scoped Dagger graph around TeeTimesModule(this), which injects a presenter
 * that has this fragment as its TeeTimesView, and it also restores any saved results. onResume
 * starts a search only when nothing was restored, and results arrive through onTeeTimesLoaded or
 * onTeeTimesLoadError. teeTimeData is the same list the adapter shows, so it is cleared and
 * refilled in place. Pull to refresh repeats the search, and a successful details result is passed
 * up as the activity's result.
 */
package com.telreto.android.ui.teetimes;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.data.TeeTimeSearchParams;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.teetimes.presenter.TeeTimesPresenter;
import com.telreto.android.ui.teetimes.presenter.TeeTimesView;
import com.telreto.android.ui.widget.CourseTeeTimesView;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.teetime.TeeTime;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TeeTimesFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, TeeTimesView, CourseTeeTimesView.TeeTimeClickListener {
    /**
     * Key shared by the activity's intent extras and this fragment's arguments, since the activity
     * passes its extras on as the arguments.
     */
    public static final String ARG_SEARCH_PARAMS = "ARG_SEARCH_PARAMS";
    private static final String ARG_DATA = "ARG_DATA";

    @Inject TeeTimesPresenter presenter;
    @Inject TelreToPreferences preferences;
    @Inject Analytics analytics;

    @BindView(android.R.id.list) CustomRecyclerView teeTimesList;
    @BindView(R.id.refresh_view) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.empty_progress) View loadingView;
    @BindView(R.id.empty) View emptyView;
    @BindView(R.id.text_empty_tee_time_location) TextView textViewEmptyLocation;
    @BindView(R.id.text_empty_tee_time_time) TextView textViewEmptyTime;
    @BindView(R.id.button_try_again) View buttonTryAgain;

    private ObjectGraph fragmentGraph;

    private TeeTimeSearchParams searchParams;
    private RequestManager glide;
    private TeeTimesAdapter teeTimesAdapter;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Declared as ArrayList to suit putParcelableArrayList. The adapter holds this same instance,
     * so the list is never replaced once created.
     */
    private ArrayList<CourseTeeTimeData> teeTimeData;

    /**
     * Creates a new instance of TeeTimesFragment with the given arguments.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment f = new TeeTimesFragment();
        // onCreate reads ARG_SEARCH_PARAMS from the arguments without a null check, so callers
        // must pass a bundle that holds it.
        if (args != null) {
            f.setArguments(args);
        }

        return f;
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, and the
     * inject adapter's get uses it as well.
     */
    public TeeTimesFragment() {
    }

    @SuppressWarnings("unchecked") @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new TeeTimesModule(this));
        // Fills presenter, preferences and analytics. It has to come before the restore branch
        // below, which reads preferences.
        fragmentGraph.inject(this);

        glide = Glide.with(this);

        searchParams = getArguments().getParcelable(ARG_SEARCH_PARAMS);

        // With saved results, the adapter exists before any view is made, so onViewCreated skips
        // the loading state and onResume skips the search. A restored empty list counts too: a
        // search with no rows saves an empty ArrayList, which comes back as a non-null adapter
        // with nothing to show.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_DATA)) {
            teeTimeData = savedInstanceState.getParcelableArrayList(ARG_DATA);

            teeTimesAdapter =
                    new TeeTimesAdapter(getActivity(), teeTimeData, glide, TeeTimesFragment.this,
                            preferences.getLoggedInUser().getId());
        }

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tee_times, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(searchParams.getDate().toString("EEEE, MMMM d"));

        setupRefreshLayout();

        teeTimesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // pause image loading while the list is settling, resume when idle or dragged
        teeTimesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // RecyclerView has three scroll states, so the default branch means settling. The
            // isPaused checks avoid repeated pause or resume calls.
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (glide.isPaused()) {
                            glide.resumeRequests();
                        }
                        break;

                    default:
                        if (!glide.isPaused()) {
                            glide.pauseRequests();
                        }
                        break;
                }
            }
        });

        teeTimesList.setEmptyView(emptyView);
        // The loading view shows until onTeeTimesLoaded turns loading off, unless results were restored.
        teeTimesList.setLoading(teeTimesAdapter == null);
        teeTimesList.setLoadingView(loadingView);

        if (teeTimesAdapter != null) {
            teeTimesList.setAdapter(teeTimesAdapter);
        }

        // Closes the whole activity rather than repeating the search.
        buttonTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first load, so a recreation at that point searches again.
        if (teeTimeData != null) {
            outState.putParcelableArrayList(ARG_DATA, teeTimeData);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // only load if the adapter is null, i.e. no data was restored from the saved state
        if (teeTimesAdapter == null) {
            // Pull to refresh stays off during the first load and is turned back on in
            // onTeeTimesLoaded.
            refreshLayout.setEnabled(false);
            LatLngLocation location = null;
            // A location is passed only when the params' location holds a coordinate; otherwise
            // the presenter receives null.
            if(searchParams.getLocation().getLocation() != null) {
                location = searchParams.getLocation().asLatLngLocation();
            }
            presenter.searchTeeTimes(searchParams.getDate().toDate(), searchParams.getTimeArray(),
                    searchParams.getPriceFilter(), searchParams.getPlayers(), searchParams.getCourseAsArray(), location);
        }
    }

    @Override public void onTeeTimesLoaded(List<CourseTeeTimeData> data) {
        // Results that arrive after the fragment has been detached are dropped, leaving the list
        // and toolbar untouched.
        if (getActivity() == null) {
            return;
        }
        // The cast below assumes the host is TeeTimesActivity, whose toolbar has been hidden since
        // its onCreate.
        refreshLayout.setEnabled(true);
        ((TeeTimesActivity) getActivity()).showToolbar();

        if (teeTimeData == null) {
            teeTimeData = new ArrayList<>();
        }

        // The analytics event fires only when earlier results were present, so it fires on a
        // refresh after a non-empty load and not on the first load. Clearing in place keeps the
        // adapter's list reference valid.
        if (!teeTimeData.isEmpty()) {
            AnalyticsHelper.onTeeTimeSearchResults(analytics);
            teeTimeData.clear();
        }

        // Courses with no tee times are dropped, so five courses of which two have empty lists
        // give three rows.
        for (CourseTeeTimeData courseTeeTimeData : data) {
            if (!courseTeeTimeData.getTeeTimes().isEmpty()) {
                teeTimeData.add(courseTeeTimeData);
            }
        }

        // The first load creates and attaches the adapter. Later loads only notify it, since its
        // list was refilled in place.
        if (teeTimesAdapter == null) {
            teeTimesAdapter =
                    new TeeTimesAdapter(getActivity(), teeTimeData, glide, TeeTimesFragment.this,
                            preferences.getLoggedInUser().getId());
            teeTimesList.setAdapter(teeTimesAdapter);
        } else {
            teeTimesAdapter.notifyDataSetChanged();
        }

        teeTimesList.setLoading(false);
    }

    /**
     * On failure the user gets a toast and the activity closes. Nothing happens if the fragment is
     * already detached.
     */
    @Override public void onTeeTimesLoadError() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Failed to load tee times. Please try later", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    protected void setupRefreshLayout() {
        refreshLayout.setColorSchemeResources(R.color.accent);
        refreshLayout.setOnRefreshListener(this);
        // With no course chosen, the empty view names the home city and state, as "Near City, ST";
        // otherwise it names the course.
        if (searchParams.getCourse() == null) {
            textViewEmptyLocation.setText("Near " + searchParams.getLocation().getHomeCity() + ", " + searchParams
                    .getLocation().getHomeState());
        } else {
            textViewEmptyLocation.setText(searchParams.getCourse().getName());
        }
        textViewEmptyTime.setText(searchParams.getDate().toString("EEEE, MMMM d"));
    }

    @Override public void onRefresh() {
        // The spinner is cleared after a fixed 800 ms, regardless of when the new results arrive.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 800);

        presenter.searchTeeTimes(searchParams.getDate().toDate(), searchParams.getTimeArray(),
                searchParams.getPriceFilter(), searchParams.getPlayers(), searchParams.getCourseAsArray(), searchParams.getLocation().asLatLngLocation());
    }

    @Override public void onTeeTimeClick(TeeTime teeTime, CourseTeeTimeData courseData) {
        // Launched from this fragment with the searched player count, so its result returns to
        // onActivityResult below.
        TeeTimeDetailsActivity
                .showTeeTime(this, teeTime, courseData.getName(), courseData.getId(), courseData.getCity(),
                        courseData.getState(), searchParams.getPlayers());
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 567 is forwarded. Its data becomes the activity's result
        // and the activity finishes, so the fragment that called TeeTimesActivity.show receives
        // it.
        if (resultCode == Activity.RESULT_OK && requestCode == 567) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
