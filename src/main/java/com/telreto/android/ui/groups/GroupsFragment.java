/*
 * Shows the logged-in user's groups, pending invites and suggested groups in a paged staggered
 * grid, and routes user actions to a presenter and to other screens. As GroupsView, the fragment
 * receives loaded pages, suggestions and invite results from the presenter. As the paging
 * adapter's data source, it turns each page request into presenter.getGroups. The groups, invites
 * and suggestedGroups list objects are handed to GroupsRecyclerAdapter, which is why they are
 * edited in place and followed by notifyDataSetChanged. State survives recreation through the
 * saved Bundle. Reloads come from staleness on resume, refresh, activity results, connectivity
 * changes and group update events.
 */
package com.telreto.android.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.gcm.GroupUpdateEvent;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.editgroup.EditGroupActivity;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.ui.groupinvite.GroupInviteActivity;
import com.telreto.android.ui.groups.presenter.GroupsPresenter;
import com.telreto.android.ui.groups.presenter.GroupsView;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.misc.endless.PagedRecyclerAdapter;
import com.telreto.android.ui.searchgroup2.SearchGroupActivity;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.android.ui.widget.SuggestedGroupsViewSwitcher;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.squareup.otto.Subscribe;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GroupsFragment extends BaseRootFragment
        implements View.OnClickListener, GroupsRecyclerAdapter.OnGroupClickListener,
        GroupsView, PagedRecyclerAdapter.DataSource<Group> {

    public static GroupsFragment newInstance() {
        return new GroupsFragment();
    }

    /**
     * GroupsFragment$$InjectAdapter sets this when fragmentGraph.inject(this) runs in onCreate. It
     * is package-private so that binding can assign it.
     */
    @Inject
    GroupsPresenter presenter;

    private CustomRecyclerView groupsList;
    private View noGroupsView;
    private View progressView;
    private View emptyViewSuggestionsLabel;
    private GroupsRecyclerAdapter groupsAdapter;
    /**
     * Wraps groupsAdapter with paging. It stays null until the first page arrives or saved state
     * is restored, and onResume and onGroupsLoaded use that null to tell a first load from a later
     * one.
     */
    private PagedRecyclerAdapter<Group> adapter;
    /**
     * All three lists start empty. restoreView swaps in the saved lists and rebuilds groupsAdapter
     * around them when groups was saved.
     */
    private ArrayList<Group> groups = new ArrayList<>();
    private ArrayList<Group> suggestedGroups = new ArrayList<>();
    private ArrayList<Invite> invites = new ArrayList<>();
    private SuggestedGroupsViewSwitcher emptyViewGroupsSwitcher;
    /**
     * Scoped graph built from GroupsModule, kept only for the fragment's lifetime.
     */
    private ObjectGraph fragmentGraph;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to finish here, before onResume and the view callbacks use presenter.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(
                new GroupsModule(this));
        fragmentGraph.inject(this);

        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Drops the scoped graph so it is not held past the fragment's destruction.
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pairs with presenter.onViewCreated in onResume, so the presenter is told the view is
        // gone whenever the fragment leaves the foreground.
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pull-to-refresh works only for a logged-in user.
        refreshLayout.setEnabled(preferences.isLoggedIn());

        presenter.onViewCreated();

        // Shown while no groups are listed; hidden again below when a first load starts.
        noGroupsView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);

        // Built once here. When restoreView has already built one from saved groups, this branch
        // is skipped.
        if (groupsAdapter == null) {
            groupsAdapter = new GroupsRecyclerAdapter(getActivity(), groups, invites, suggestedGroups,
                    Glide.with(this), this, preferences.getLoggedInUser().getId());
        }

        // No paged adapter means nothing was ever loaded, so the spinner is shown and a load
        // starts with a null paging state. An adapter not attached to the list, as after the view
        // was recreated, is reattached. In the other cases only a stale list is reloaded.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            noGroupsView.setVisibility(View.GONE);
            presenter.getGroups(null);
        } else if (groupsList.getAdapter() == null) {
            groupsList.setAdapter(adapter);
            updateListIfNeeded();
        } else {
            updateListIfNeeded();
        }
    }

    /**
     * Reloads from the start when the last successful load is over 10 minutes old (10 * 60 * 1000
     * = 600000 ms). For example, a timestamp saved 11 minutes ago gives 660000 > 600000 and calls
     * getGroups(null), while one saved 5 minutes ago does nothing. onGroupsLoaded writes the
     * timestamp.
     */
    private void updateListIfNeeded() {
        long lastUpdateTimestamp = preferences.getGroupsUpdateTimestamp();
        if (System.currentTimeMillis() - lastUpdateTimestamp > 10 * 60 * 1000) {
            presenter.getGroups(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_groups, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        groupsList = (CustomRecyclerView) view.findViewById(android.R.id.list);
        groupsList.setHasFixedSize(true);

        // With saved state, restoreView installs the layout manager instead.
        if (savedInstanceState == null) {
            groupsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(),
                    StaggeredGridLayoutManager.VERTICAL));
        }

        int dividerHeight =
                getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        // The transparent drawables make these decorations add spacing only, sized by the main
        // screen divider dimension.
        groupsList.addItemDecoration(
                new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT),
                        dividerHeight, 1));
        groupsList.addItemDecoration(
                new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT),
                        dividerHeight, 0));
        noGroupsView = view.findViewById(R.id.empty_no_groups);
        progressView = view.findViewById(R.id.empty_progress);

        // The label and switcher sit inside noGroupsView, so they can only be seen while that view
        // is visible.
        emptyViewSuggestionsLabel = noGroupsView.findViewById(R.id.text_suggestions_label);

        emptyViewGroupsSwitcher =
                (SuggestedGroupsViewSwitcher) noGroupsView.findViewById(R.id.groups_switcher);

        groupsList.setEmptyView(view.findViewById(android.R.id.empty));

        view.findViewById(R.id.button_create_group).setOnClickListener(this);
        view.findViewById(R.id.button_search_group).setOnClickListener(this);

        // onViewStateRestored calls this again with the same Bundle, and each call rebuilds from
        // it, so restoreView must stay repeatable.
        restoreView(savedInstanceState);
    }

    /**
     * One column only in portrait on a normal or large screen; landscape, or any other size class,
     * gets two. For example, a large screen gives 1 in portrait and 2 in landscape. The && is
     * evaluated before ?:, so the whole condition selects 1.
     */
    @Override
    protected int getColumnCount() {
        boolean normal = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        boolean large = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
                (normal || large) ? 1 : 2;
    }

    /**
     * Only FAB event value 7 is handled. It opens group creation with request code 1, so its
     * result lands in case 1 of onActivityResult.
     */
    @Subscribe
    public void onFabClick(MainActivity.OnFabClickEvent e) {
        if (e.event == 7) {
            EditGroupActivity.createGroupFromPromo(this, 1);
        }
    }

    /**
     * Both empty-view buttons start screens whose results return through onActivityResult: create
     * uses request code 1 and search uses 5.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_create_group:
                EditGroupActivity.createGroup(this, 1);
                break;
            case R.id.button_search_group:
                SearchGroupActivity.show(this, 5);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved before the first load. restoreView then finds no GROUPS key and sets up
        // empty lists.
        if (adapter != null) {
            outState.putParcelableArrayList("INVITES", invites);
            outState.putParcelableArrayList("GROUPS", groups);
            outState.putParcelableArrayList("SUGGESTED_GROUPS", suggestedGroups);

            outState.putParcelable("PAGED_DATA", adapter.getPagedData());

            // restoreView restores this position with scrollToPosition, so the scroll place
            // survives recreation.
            int position = getFirstVisiblePosition(groupsList);
            outState.putInt("LIST_POSITION", position);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreView(savedInstanceState);
    }

    /**
     * Does nothing when savedInstanceState is null. A new layout manager is always set, so the
     * column count matches the current configuration. When GROUPS was saved, both adapters are
     * rebuilt over the restored lists and the list scrolls back to the saved position. If GROUPS
     * is missing, only an empty groups list is set up.
     */
    @SuppressWarnings("unchecked")
    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                    getColumnCount(), StaggeredGridLayoutManager.VERTICAL);
            groupsList.setLayoutManager(layoutManager);

            groups = savedInstanceState.getParcelableArrayList("GROUPS");
            suggestedGroups = savedInstanceState.getParcelableArrayList("SUGGESTED_GROUPS");
            invites = savedInstanceState.getParcelableArrayList("INVITES");

            // The rebuilt PagedRecyclerAdapter gets the saved paging state rather than a fresh
            // one.
            PagedData<Group> data = (PagedData<Group>) savedInstanceState.getParcelable("PAGED_DATA");

            if (groups != null) {
                groupsAdapter = new GroupsRecyclerAdapter(getActivity(), groups, invites,
                        suggestedGroups, Glide.with(this), this,
                        preferences.getLoggedInUser().getId());

                adapter = new PagedRecyclerAdapter<>(getActivity(), groupsAdapter, this, data);

                groupsList.setAdapter(adapter);

                int pos = savedInstanceState.getInt("LIST_POSITION");
                groupsList.scrollToPosition(pos);
            } else {
                groups = new ArrayList<>();
            }

            // These null fallbacks keep the isEmpty checks below, and later add and clear calls,
            // off null lists.
            if (invites == null) {
                invites = new ArrayList<>();
            }
            if (suggestedGroups == null) {
                suggestedGroups = new ArrayList<>();
            }

            // Suggestions fill the empty state only when there are no groups and no invites. For
            // example, 0 groups, 0 invites and 3 suggestions show the switcher and its label.
            if (invites.isEmpty() && groups.isEmpty() && !suggestedGroups.isEmpty()) {
                showSuggestedGroups();
            }
        }
    }

    /**
     * Shows the switcher and its label. Within this class only the label is hidden again, in
     * onSuggestionDismiss and onSuggestionAccept.
     */
    private void showSuggestedGroups() {
        emptyViewGroupsSwitcher.setSuggestedGroups(suggestedGroups, groupsAdapter);
        emptyViewGroupsSwitcher.setVisibility(View.VISIBLE);
        emptyViewSuggestionsLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.group_list, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result claims the item. Unknown items go to the base class, whose answer is
        // returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_create_group: {
                EditGroupActivity.createGroup(this, 1);
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    /**
     * Page requests from PagedRecyclerAdapter go to the presenter with the current paging state.
     * The answer comes back in onGroupsLoaded or onGroupsLoadError.
     */
    @Override
    public void getDataPage(PagedData<Group> pagedData) {
        presenter.getGroups(pagedData);
    }

    /**
     * Merges one loaded page into the shared lists. Page 1 means a fresh load, so groups and
     * invites are cleared first; later pages are appended. The first result ever creates the
     * PagedRecyclerAdapter from that page, and later results go through onNewPageLoaded. In both
     * cases the stored timestamp, the empty view and the FAB flag follow the merged list.
     */
    @Override
    public void onGroupsLoaded(List<Invite> invites, PagedData<Group> data) {
        preferences.setGroupsUpdateTimestamp(System.currentTimeMillis());
        progressView.setVisibility(View.GONE);

        if (adapter == null) {
            // Analytics are only sent for a first page, using the total from data.getCount().
            if (data.getCurrentPage() == 1) {
                groups.clear();
                if (this.invites != null) {
                    this.invites.clear();
                }
                AnalyticsHelper.onGroupsLoaded(analytics, data.getCount());
            }
            groups.addAll(data.getResults());
            // Invites arrive with each page. A null invites argument leaves the list unchanged.
            if (invites != null && this.invites != null) {
                this.invites.addAll(invites);
            }
            adapter = new PagedRecyclerAdapter<>(getActivity(), groupsAdapter, this, data);
            groupsList.setAdapter(adapter);

            if (groups.isEmpty()) {
                noGroupsView.setVisibility(View.VISIBLE);
            } else {
                noGroupsView.setVisibility(View.GONE);
            }
        } else {
            // A fresh first page also returns to the top, since the old positions no longer hold
            // the same rows.
            if (data.getCurrentPage() == 1) {
                groupsList.scrollToPosition(0);
            }

            // For example, with 20 groups shown, a refresh returning page 1 with 12 groups leaves
            // 12. A page 2 with 12 groups would leave 32.
            if (data.getCurrentPage() == 1) {
                groups.clear();
                if (this.invites != null) {
                    this.invites.clear();
                }
            }

            if (invites != null && this.invites != null) {
                this.invites.addAll(invites);
            }

            groups.addAll(data.getResults());

            if (groups.isEmpty()) {
                noGroupsView.setVisibility(View.VISIBLE);
            } else {
                noGroupsView.setVisibility(View.GONE);
            }

            // The paging adapter gets the new state only after the lists hold the new rows.
            adapter.onNewPageLoaded(data);
        }

        // The FAB flag is true exactly when at least one group is listed.
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.setShowGroupsFeedFab(!groups.isEmpty());
        }
    }

    /**
     * Fills the list shared with groupsAdapter in place, so its accept and decline handlers see
     * the suggestions.
     */
    @Override
    public void onSuggestedGroupsLoaded(List<Group> suggestions) {
        suggestedGroups.clear();
        suggestedGroups.addAll(suggestions);
        if (!suggestedGroups.isEmpty()) {
            showSuggestedGroups();
        }
    }

    @Override
    public void onGroupsLoadError() {
        // A failed later page turns the pending row into a retry. A failed first page is told,
        // and the screen asks again when it resumes.
        progressView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.onDataLoadError();
        } else {
            Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any failed invite action reloads from the start, replacing local edits made by
     * onInviteAcceptClick or onInviteDeclineClick.
     */
    @Override
    public void onInviteError() {
        presenter.getGroups(null);
    }

    /**
     * Copies only the conversation of the accepted invite's group onto the listed group with the
     * same id, stopping at the first match. If no group matches, nothing changes, but the adapter
     * is still notified.
     */
    @Override
    public void onInviteAccepted(Invite invite) {
        Group updatedGroup = invite.getGroup();
        for (Group group : groups) {
            if (group.getId().equals(updatedGroup.getId())) {
                group.setConversation(updatedGroup.getConversation());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInviteRequested(Group group) {
        Toast.makeText(getActivity(), "You requested to join the " + group.getGroupName() +
                " group", Toast.LENGTH_SHORT).show();
    }

    /**
     * Case 1 handles group creation, case 2 an opened group, case 4 the invite screen and case 5
     * search; case 3 only reloads. Results other than RESULT_OK skip the switch, but counters are
     * reset either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    Group newGroup = data.getParcelableExtra("ARG_GROUP");
                    // The new group appears at the top at once, and getGroups(null) then reloads
                    // from the start.
                    groups.add(0, newGroup);
                    if (adapter == null) {
                        presenter.getGroups(null);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    presenter.getGroups(null);
                    break;
                }
                case 2: {
                    String updatedGroupId = data.getStringExtra("ARG_GROUP_ID");
                    boolean isDeleted = data.getBooleanExtra("ARG_DELETED", false);
                    boolean notifications = data.getBooleanExtra("ARG_NOTIFICATIONS", true);
                    // Finds the group by id. A deleted group is removed. Otherwise its unread
                    // count is zeroed and the notification setting is copied from the result,
                    // defaulting to enabled. An unknown id changes nothing.
                    for (int i = 0; i < groups.size(); i++) {
                        if (groups.get(i).getId().equals(updatedGroupId)) {
                            if (isDeleted) {
                                groups.remove(i);
                                adapter.notifyDataSetChanged();
                            } else {
                                groups.get(i).setUnreadMessageCount(0);
                                groups.get(i).setNotificationsEnabled(notifications);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    break;
                }
                case 3: {
                    presenter.getGroups(null);
                    break;
                }
                case 4: {
                    Invite invite = data.getParcelableExtra("ARG_INVITE");
                    boolean accepted = data.getBooleanExtra("ARG_INVITE_ACCEPTED", true);
                    // Removes the handled invite by id. If it was accepted, its group goes to the
                    // top and is opened with request code 2. ARG_INVITE_ACCEPTED defaults to true,
                    // so a result without it counts as accepted. A reload follows either way.
                    for (int i = 0; i < invites.size(); i++) {
                        if (invites.get(i).getId().equals(invite.getId())) {
                            invites.remove(i);
                            if (accepted) {
                                groups.add(0, invite.getGroup());
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    if (accepted) {
                        GroupActivity.showGroup(this, invite.getGroup(), 2);
                    }
                    presenter.getGroups(null);
                    break;
                }
                case 5: {
                    // The search screen can ask for group creation, which then starts with request
                    // code 1.
                    boolean createGroupFlag = data.getBooleanExtra("CREATE_GROUP_FLAG", false);
                    if (createGroupFlag) {
                        EditGroupActivity.createGroup(this, 1);
                    }
                    break;
                }
            }
        }
        getMainActivity().resetCounters();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGroupClick(Group group) {
        GroupActivity.showGroup(this, group, 2);
    }

    @Override
    public void onInviteClick(Invite invite) {
        GroupInviteActivity
                .show(this, invite, 4);
    }

    /**
     * presenter.acceptInvite is called while the invite still holds its group. The invite is then
     * removed, and its group is detached, flagged as a member with invite status 2, put first in
     * groups and shown right away.
     */
    @Override
    public void onInviteAcceptClick(Invite invite) {
        presenter.acceptInvite(invite);
        invites.remove(invite);

        Group group = invite.getGroup();
        invite.setGroup(null);
        group.setIsMember(true);
        group.setInviteStatus(2);
        groups.add(0, group);

        adapter.notifyDataSetChanged();
    }

    /**
     * The decline request goes out first. Local removal uses the Invite's equals, and the list
     * redraws right away.
     */
    @Override
    public void onInviteDeclineClick(Invite invite) {
        presenter.declineInvite(invite);
        invites.remove(invite);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh always reloads from the start.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        presenter.getGroups(null);
    }

    @Override
    public void onInviteRequestClick(Group group) {
        // Nothing to do here
    }

    @Override
    public void onSuggestionDismiss(Group group) {
        // The label is hidden only if suggestedGroups is already empty when the presenter call
        // returns.
        presenter.dismissSuggestedGroup(group);
        if (suggestedGroups.isEmpty()) {
            emptyViewSuggestionsLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuggestionAccept(Group group) {
        // The join request carries the logged-in user's id. The label hides under the same rule as
        // in onSuggestionDismiss.
        presenter.requestGroupInvite(group, preferences.getLoggedInUser().getId());
        if (suggestedGroups.isEmpty()) {
            emptyViewSuggestionsLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFindGroupCardClick() {
        SearchGroupActivity.show(this, 5);
    }

    /**
     * Any connectivity change reloads from the start and refreshes the menu, but only for a
     * logged-in user.
     */
    @Subscribe
    public void onConnectivityChange(ConnectivityTracker.ConnectivityChangeEvent e) {
        if (preferences.isLoggedIn()) {
            presenter.getGroups(null);
            getMainActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Only tab position 2 is handled; events for other positions are ignored.
     */
    @Subscribe
    public void handleBackPress(MainActivity.OnBackButtonPressed event) {
        if (event.tabPosition == 2) {
            getMainActivity().handleBackPress();
        }
    }

    /**
     * Only a reselected tab position 2 scrolls the list smoothly back to the first item.
     */
    @Subscribe
    public void onToolbarClick(MainActivity.OnMainTabTappedReselected event) {
        if (event.tabPosition == 2) {
            groupsList.smoothScrollToPosition(0);
        }
    }

    /**
     * A group update reloads the whole list instead of patching the one group, and only for a
     * logged-in user.
     */
    @Subscribe
    public void onGroupUpdatedEvent(GroupUpdateEvent event) {
        if (preferences.isLoggedIn()) {
            presenter.getGroups(null);
        }
    }
}
