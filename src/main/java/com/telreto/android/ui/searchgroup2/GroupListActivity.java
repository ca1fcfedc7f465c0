/*
 * Shows a full-screen grid of groups. show() hands it a ready list, while search() makes it fetch
 * the results for a query itself. onCreate reads the intent extras, builds a staggered grid with
 * one or two columns and transparent spacing, and attaches a SearchGroupRecyclerAdapter over the
 * shared groups list; the search callback later appends to that same list and refreshes the
 * adapter. Tapping a group opens its suggestion screen. An invite request that the server reports
 * as successful updates that group's status and redraws the grid. The trending and fresh flags are
 * only passed on to analytics and the next screen.
 */
package com.telreto.android.ui.searchgroup2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.searchgroup.SearchGroupRecyclerAdapter;
import com.telreto.android.ui.suggestedgroup.SuggestedGroupActivity;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.PagedData;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GroupListActivity extends BaseActivity implements SearchGroupRecyclerAdapter.OnGroupClickListener {
    @Inject GroupsInteractor groupsInteractor;
    @Inject PlayersInteractor playersInteractor;
    @Inject TelreToPreferences preferences;
    @Inject Analytics analytics;
    @BindView(android.R.id.list) CustomRecyclerView groupsList;
    private SearchGroupRecyclerAdapter adapter;
    /**
     * Shared with the adapter: later changes to this list become visible once the adapter is
     * notified.
     */
    private List<Group> groups;
    /**
     * Read from the launching intent. Both flags are false after search(), because search() adds
     * neither extra.
     */
    private boolean isTrending;
    private boolean isFresh;

    public static void show(Context context, List<Group> groups, String title, boolean isTrending, boolean isFresh) {
        Intent intent = new Intent(context, GroupListActivity.class);
        intent.putExtra("ARG_TITLE", title);
        intent.putExtra("IS_TRENDING", isTrending);
        intent.putExtra("IS_FRESH", isFresh);
        // Copied into an ArrayList because putParcelableArrayListExtra only accepts that type,
        // which also requires Group to be Parcelable.
        intent.putParcelableArrayListExtra("ARG_GROUPS", new ArrayList<>(groups));
        context.startActivity(intent);
    }

    public static void search(Context context, String query) {
        Intent intent = new Intent(context, GroupListActivity.class);
        // The empty title leaves the toolbar blank. Leaving out ARG_GROUPS is what makes onCreate
        // start a query search.
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_QUERY", query);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("ARG_TITLE"));

        // A layout manager is only added when the inflated layout did not already set one.
        if (groupsList.getLayoutManager() == null) {
            // The column count is chosen once, from the configuration at creation time.
            groupsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
        }

        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        // Two transparent decorations of dividerHeight pixels, differing only in their last
        // argument, leave gaps between cards without drawing visible lines.
        groupsList.addItemDecoration(new DividerItemDecoration(this, new ColorDrawable(Color.TRANSPARENT), dividerHeight, 1));
        groupsList.addItemDecoration(new DividerItemDecoration(this, new ColorDrawable(Color.TRANSPARENT), dividerHeight, 0));

        // Null when started through search(), which adds no ARG_GROUPS extra.
        groups = getIntent().getParcelableArrayListExtra("ARG_GROUPS");
        isTrending = getIntent().getBooleanExtra("IS_TRENDING", false);
        isFresh = getIntent().getBooleanExtra("IS_FRESH", false);

        // Opened via search(): no groups were passed, so fetch them by query
        if (groups == null) {
            // The list has to exist before the adapter is built, because doSearch's callback
            // appends to this same instance.
            groups = new ArrayList<>();
            doSearch(getIntent().getStringExtra("ARG_QUERY"));
        }

        adapter = new SearchGroupRecyclerAdapter(this, groups, Glide.with(this), this);
        groupsList.setAdapter(adapter);
    }

    private void doSearch(String query) {
        // No paging state is passed, so a single result page is requested, and its items are
        // appended to whatever groups already holds.
        groupsInteractor.searchGroup(null, query, new SimpleObserver<PagedData<Group>>() {
            @Override
            public void onData(PagedData<Group> data) {
                // Appends rather than replaces, then notifies the adapter so the grid shows the
                // new items.
                groups.addAll(data.getResults());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                // The only error feedback is a short toast; the grid stays as it was.
                Toast.makeText(GroupListActivity.this, "Could not load groups", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, just finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected int getColumnCount() {
        // Masks the size bits out of screenLayout to compare them with the normal size class.
        boolean normalSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        // One column only for a normal-size screen in portrait. For example, a normal phone in
        // landscape, or a large screen in portrait, gets 2.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && normalSize ? 1 : 2;
    }

    @Override
    public void onGroupClick(Group group) {
        SuggestedGroupActivity.show(this, group, isTrending, isFresh);
        // Analytics records the flags this list was opened with, not any detail of the clicked
        // group.
        AnalyticsHelper.onGroupSuggestionOpened(analytics, isTrending, isFresh);
    }

    @Override
    public void onInviteRequestClick(final Group group) {
        // Requests the invite for the logged-in user, whose id is read directly, so preferences
        // must hold a logged-in user at this point.
        playersInteractor.requestGroupInvite(group, preferences.getLoggedInUser().getId(), new SimpleObserver<DefaultResponse>() {
            @Override
            public void onData(DefaultResponse data) {
                if (data.isSuccess()) {
                    AnalyticsHelper.onGroupMembershipRequested(analytics, isTrending, isFresh);
                    // Changes the group object in place, and notifying the adapter redraws its
                    // card with the new status.
                    group.setInviteStatus(3);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
