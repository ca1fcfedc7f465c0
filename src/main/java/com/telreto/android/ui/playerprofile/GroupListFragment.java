/*
 * Shows a player's groups in a staggered grid of one or two columns, for a Player passed in the
 * arguments under "ARG_PLAYER". onCreate reads the player and injects the interactors, preferences
 * and analytics. onResume registers the fragment as listener of both interactors and requests
 * groups while no adapter exists, and onPause unregisters it. Loaded pages arrive in
 * onGroupsLoaded, which fills the groups list that the adapter displays; that list and the scroll
 * position are saved in the bundle and rebuilt by restoreView. Tapping a group opens it for
 * members or offers a join request, and the result of an invite request triggers a fresh groups
 * request.
 */
package com.telreto.android.ui.playerprofile;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.ui.groups.GroupsRecyclerAdapter;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.android.ui.widget.CustomRecyclerView;
import com.telreto.sdk.api.GroupsAPI;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GroupListFragment extends BaseFragment implements
        GroupsRecyclerAdapter.OnGroupClickListener,
        GroupsAPI.GroupsLoadListener,
        PlayersAPI.PlayersInviteListener{

    /**
     * These fields are package-private so the inject adapter can assign them directly, and they
     * are null until onCreate performs injection.
     */
    @Inject
    GroupsInteractor groupsInteractor;
    @Inject
    PlayersInteractor playersInteractor;
    @Inject
    TelreToPreferences preferences;
    @Inject
    Analytics analytics;

    private View progressView;
    private CustomRecyclerView groupsList;
    private GroupsRecyclerAdapter adapter;
    /**
     * The adapter is handed this very list, so in-place clear and addAll followed by
     * notifyDataSetChanged update the display, while assigning a new list requires building a new
     * adapter, as restoreView does.
     */
    private ArrayList<Group> groups = new ArrayList<>();
    private Player player;

    public GroupListFragment() {}

    /**
     * args must carry the Player under "ARG_PLAYER", since onCreate reads it from there.
     */
    public static GroupListFragment newInstance(Bundle args) {
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = getArguments().getParcelable("ARG_PLAYER");
        // Injection runs here, before onResume first uses groupsInteractor, playersInteractor and
        // preferences.
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupsList = (CustomRecyclerView) view.findViewById(android.R.id.list);
        groupsList.setHasFixedSize(true);

        // When state is being restored, restoreView sets the layout manager instead, from
        // onViewStateRestored.
        if (savedInstanceState == null) {
            groupsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
        }

        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.main_screen_list_divider_size);
        // The two decorations share a transparent drawable and the same height and differ only in
        // the last argument, so they add spacing without drawing a visible line.
        groupsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, 1));
        groupsList.addItemDecoration(new DividerItemDecoration(getActivity(), new ColorDrawable(Color.TRANSPARENT), dividerHeight, 0));

        progressView = view.findViewById(R.id.progress_loading);
    }

    // Single column only on normal-size screens in portrait, two columns otherwise.
    protected int getColumnCount() {
        // For example, a normal-size screen in landscape, or a large screen in portrait, both give
        // 2 columns.
        final boolean isNormalScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT && isNormalScreen ? 1 : 2;
    }

    /**
     * Returns the adapter position of the first visible item. For a staggered grid it takes the
     * entry for span 0 from the per-span array, so spans reporting [4, 5] yield 4. A
     * NullPointerException during the lookup yields 0, and any other layout manager type throws
     * IllegalStateException.
     */
    protected int getFirstVisiblePosition(RecyclerView list) {
        int itemPosition = 0;
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        try {
            if (lm instanceof LinearLayoutManager) {
                itemPosition = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                int[] items = new int[((StaggeredGridLayoutManager) lm).getSpanCount()];
                ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(items);
                itemPosition = items[0];
            } else {
                throw new IllegalStateException("Not supported layout manager");
            }
        } catch (NullPointerException e){
            itemPosition = 0;
        }
        return itemPosition;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only once an adapter exists. Otherwise restoreView finds no "GROUPS"
        // entry, the adapter stays null, and onResume loads again.
        if (adapter != null) {
            outState.putParcelableArrayList("GROUPS", groups);
            int position = getFirstVisiblePosition(groupsList);
            outState.putInt("LIST_POSITION", position);
        }
    }

    /**
     * If a saved list exists, the grid gets a new adapter over that list and scrolls back to the
     * saved first position. If no list was saved, it starts from an empty list and leaves the
     * adapter null so that onResume requests data.
     */
    private void restoreView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            groupsList.setLayoutManager(new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL));
            groups = savedInstanceState.getParcelableArrayList("GROUPS");
            if (groups != null) {
                adapter = new GroupsRecyclerAdapter(getActivity(), groups, preferences.getLoggedInUser().getId(), Glide.with(this), GroupListFragment.this);
                groupsList.setAdapter(adapter);
                int pos = savedInstanceState.getInt("LIST_POSITION", 0);
                groupsList.scrollToPosition(pos);
            } else {
                groups = new ArrayList<>();
            }
        }
    }

    /**
     * This runs after onViewCreated, so groupsList already exists when restoreView uses it.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreView(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        groupsInteractor.setLoadListener(this);
        playersInteractor.setPlayersInviteListener(this);
        // A null adapter means no data has been shown yet, so the progress view stays visible
        // until onGroupsLoaded or onGroupsLoadError hides it.
        if (adapter == null) {
            progressView.setVisibility(View.VISIBLE);
            groupsInteractor.getGroups(player.getId(), preferences.getLoggedInUser().getId(), null);
        } else {
            // An adapter kept from an earlier view may not be attached to a newly created list, so
            // it is reattached here.
            if (groupsList.getAdapter() == null){
                groupsList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listeners stops load and invite callbacks from reaching this fragment while
        // it is paused.
        groupsInteractor.setLoadListener(null);
        playersInteractor.setPlayersInviteListener(null);
    }

    @Override
    public void onGroupsLoaded(List<Invite> invites, final PagedData<Group> data) {
        progressView.setVisibility(View.GONE);

        //TODO handle populating with invites too or not?

        if (adapter == null) {
            if (data.getCurrentPage() == 1){
                groups.clear();
            }
            groups.addAll(data.getResults());
            adapter = new GroupsRecyclerAdapter(getActivity(), groups, preferences.getLoggedInUser().getId(), Glide.with(this), GroupListFragment.this);
            groupsList.setAdapter(adapter);
        } else {
            if (data.getCurrentPage() == 1){
                groupsList.scrollToPosition(0);
            }
            groupsList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data.getCurrentPage() == 1){
                        groups.clear();
                    }
                    groups.addAll(data.getResults());
                    adapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }

    @Override
    public void onGroupLoaded(Group group) {

    }

    @Override
    public void onGroupInvitesLoaded(Group group, List<Invite> invites) {

    }

    @Override
    public void onGroupJoinRequestsLoaded(Group group, List<Invite> joinRequests) {

    }

    @Override
    public void onGroupsLoadError(Throwable e) {
        // The adapter stays null after a failed first load, so the next onResume requests the
        // groups again.
        progressView.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "Could not load groups", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupClick(final Group group) {
        // Members open GroupActivity with request code 1, and non-members get a dialog offering a
        // join request.
        if (group.isMember()){
            GroupActivity.showGroup(GroupListFragment.this, group, 1);
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title("Private Group");
            builder.content("Sorry! This group is private, but you can request to join");
            builder.negativeText(R.string.cancel);
            builder.positiveText(R.string.request_to_join);
            builder.autoDismiss(true);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The group's invite status is set locally and the grid is redrawn before the
                    // interactor request completes.
                    group.setInviteStatus(3);
                    playersInteractor.requestGroupInvite(group, preferences.getLoggedInUser().getId());
                    adapter.notifyDataSetChanged();
                }
            });
            builder.show();
            // The private-group tap is logged when the dialog is shown, whether or not the user
            // goes on to request to join.
            AnalyticsHelper.onPrivateGroupTap(analytics);
        }
    }

    @Override
    public void onInviteClick(Invite invite) {

    }

    @Override
    public void onInviteAcceptClick(Invite invite) {

    }

    @Override
    public void onInviteDeclineClick(Invite invite) {

    }

    @Override
    public void onInviteRequestClick(Group group) {
        // This follows the same steps as the dialog's positive button, but without asking for
        // confirmation.
        group.setInviteStatus(3);
        playersInteractor.requestGroupInvite(group, preferences.getLoggedInUser().getId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuggestionDismiss(Group group) {

    }

    @Override
    public void onSuggestionAccept(Group group) {

    }

    @Override
    public void onFindGroupCardClick() {

    }

    @Override
    public void onPlayersInvited(List<Player> players) {

    }

    @Override
    public void onPlayersInviteError(Throwable e) {
        // After a failed invite request the groups are fetched again, so the grid is refilled from
        // a fresh response rather than from the status set locally when the request was made.
        groupsInteractor.getGroups(player.getId(), preferences.getLoggedInUser().getId(), null);
    }

    @Override
    public void onInviteAccepted(Invite invite) {

    }

    @Override
    public void onInviteDeclined(Invite invite) {

    }

    @Override
    public void onInviteRequested(final Group group) {
        // After a successful request the groups are reloaded, the request is logged, and a toast
        // names the group.
        groupsInteractor.getGroups(player.getId(), preferences.getLoggedInUser().getId(), null);
        AnalyticsHelper.onGroupMembershipRequested(analytics);
        Toast.makeText(getActivity(), "You requested to join the " + group.getGroupName() + " group", Toast.LENGTH_SHORT).show();
    }
}
