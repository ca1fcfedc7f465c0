/*
 * Runs the screen for one group: a tabbed pager with a chatter feed, a member list and, for admins
 * with pending requests, a join-request list, plus an options menu to edit, invite, leave and
 * switch notifications. The group either arrives in the arguments or saved state, or only its id
 * is known and onResume asks the presenter to load it; setGroup then installs it and builds the
 * pager. The fragment implements GroupView, so the presenter calls back into it while it is
 * attached between onResume and onPause, and those callbacks are forwarded to the child fragments
 * that GroupActivity exposes. After edits, invites, reads, notification toggles and leaving,
 * updateResult rewrites the host activity's result, so the latest call decides what the caller
 * receives.
 */
package com.telreto.android.ui.group;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.editgroup.EditGroupActivity;
import com.telreto.android.ui.group.presenter.GroupPresenter;
import com.telreto.android.ui.group.presenter.GroupView;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class GroupFragment extends BaseFragment implements GroupView {
    public static final String TAG = GroupFragment.class.getSimpleName();
    /**
     * These fields are filled by fragmentGraph.inject in onCreate and are null before that, so no
     * lifecycle step may read them earlier.
     */
    @Inject
    GroupPresenter presenter;
    @Inject
    TelreToPreferences preferences;
    @Inject
    NotificationHelper notificationHelper;
    @Inject
    Analytics analytics;
    @Inject
    GroupsInteractor groupsInteractor;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private GroupPagerAdapter pagerAdapter;
    /**
     * Null until it comes from the arguments, the saved state, an edit result or setGroup; the
     * menu and tab code checks for null, but the presenter callbacks and the menu actions need it
     * set.
     */
    private Group group;
    /**
     * A graph scoped to this fragment, built from GroupModule in onCreate and released in
     * onDestroy.
     */
    private ObjectGraph fragmentGraph;
    /**
     * Set in onCreate and setGroup by comparing the group's admin id with the logged-in user's id,
     * ignoring case; it stays false when no group is known.
     */
    private boolean isAdmin;
    /**
     * Taken from ARG_GROUP_ID and replaced by the group's own id when a group is supplied; it is
     * used to clear this group's notification and to load the group when only the id is known.
     */
    private String groupId;
    /**
     * The custom view for tab 0 is inflated once and reused, so later refreshes only update its
     * notification icon.
     */
    private View chatterTabView;

    public static GroupFragment newInstance(Bundle args) {
        GroupFragment groupFragment = new GroupFragment();
        // A null bundle leaves the arguments unset, but onCreate reads getArguments() without a
        // check, so callers must pass a bundle.
        if (args != null) {
            groupFragment.setArguments(args);
        }
        return groupFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scoped graph must be built and injected before preferences and notificationHelper
        // are used a few lines below.
        fragmentGraph = TelreToApplication.get(getActivity()).createScopedGraph(new GroupModule(this));
        fragmentGraph.inject(this);
        group = getArguments().getParcelable("ARG_GROUP");
        groupId = getArguments().getString("ARG_GROUP_ID");
        // Example: an admin id of "AB12" and a user id of "ab12" give isAdmin true because of
        // equalsIgnoreCase.
        if (group != null) {
            isAdmin = group.getAdminId().equalsIgnoreCase(preferences.getLoggedInUser().getId());
            groupId = group.getId();
        }
        // A restored group replaces the one from the arguments; it was saved without invites or
        // members, and isAdmin turns false when no group was saved.
        if (savedInstanceState != null) {
            group = savedInstanceState.getParcelable("ARG_GROUP");
            isAdmin = group != null && group.getAdminId().equalsIgnoreCase(preferences.getLoggedInUser().getId());
        }
        // Runs on every creation, including restores, and passes groupId to the notification
        // helper together with the activity.
        notificationHelper.cancelNotification(getActivity(), groupId);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (group != null) {
            // The lists are cleared on the live group object, not on a copy, so the in-memory
            // group also loses its invites and members before it is parceled.
            group.setInvites(Collections.<Invite>emptyList());
            group.setMembers(Collections.<Player>emptyList());
            outState.putParcelable("ARG_GROUP", group);
        }
    }

    @Override
    public void onDestroy() {
        fragmentGraph = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_pager, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // Three matches the largest page count, so every page stays created once it is built and
        // none is destroyed on swipe.
        viewPager.setOffscreenPageLimit(3);
        if (group != null) {
            // getChildFragmentManager exists on android.app.Fragment only from API 17, so older
            // devices fall back to the activity's fragment manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
            } else {
                pagerAdapter = new GroupPagerAdapter(getFragmentManager());
            }
        }
        // The listener logs the members-shown event the first time tab 1 is selected, then clears
        // itself so the event fires only once.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                if (tab.getPosition() == 1) {
                    AnalyticsHelper.onGroupMembersShown(analytics, group.getGroupName());
                    tabLayout.setOnTabSelectedListener(null);
                }
            }
        });
    }

    /**
     * Does nothing once the pager has an adapter, and it needs pagerAdapter to have been built
     * already, either in onViewCreated or in setGroup.
     */
    public void setupViewPager() {
        if (viewPager.getAdapter() == null) {
            // The work is posted so it runs after the current pass; if the tabs are still not laid
            // out, it waits for the first layout change, wires the tabs once and removes that
            // listener.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setAdapter(pagerAdapter);
                    if (ViewCompat.isLaidOut(tabLayout)) {
                        tabLayout.setupWithViewPager(viewPager);
                        setupCustomChatterTab();
                    } else {
                        tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                                       int oldRight, int oldBottom) {
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.removeOnLayoutChangeListener(this);
                                setupCustomChatterTab();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The first call swaps tab 0's view for the inflated custom view, which requires the tabs to
     * exist; later calls only refresh the icon on the existing view.
     */
    private void setupCustomChatterTab() {
        final TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (chatterTabView == null) {
            chatterTabView = createChatterTabView();
            setupChatterTabView();
            tab.setCustomView(chatterTabView);
        } else {
            setupChatterTabView();
        }
        tabLayout.invalidate();
    }

    private View createChatterTabView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customTabView = inflater.inflate(R.layout.group_feed_tab, tabLayout, false);
        customTabView.setTag("CUSTOM_TAB");
        return customTabView;
    }

    /**
     * The image_notifications icon is visible only while notifications are off, so a visible icon
     * marks a muted group.
     */
    private void setupChatterTabView() {
        if (chatterTabView != null && group != null) {
            View notificationsIndicator = chatterTabView.findViewById(R.id.image_notifications);
            if (group.isNotificationsEnabled()) {
                notificationsIndicator.setVisibility(View.GONE);
            } else {
                notificationsIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        // Pairs with presenter.onViewCreated in onResume, so the presenter is detached whenever
        // the fragment is not resumed.
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onViewCreated();
        // With a known group, the description prompt takes priority, and the showcase is tried
        // only when the prompt was not shown on this resume; without a group, it is loaded by id
        // for the logged-in user.
        if (group != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(group.getGroupName());
            setupViewPager();
            if (!showGroupDescriptionDialogIfNeeded()) {
                showNotificationsFeatureShowcase();
            }
        } else {
            presenter.loadGroup(groupId, preferences.getLoggedInUser().getId());
        }
    }

    /**
     * The prompt shows only when the description is null or empty, the user is the admin (compared
     * case-sensitively here, unlike isAdmin), and it has not been shown for this group id. It is
     * marked as shown at once, so choosing Later still stops it from returning. Returning true
     * tells onResume to skip the showcase.
     */
    private boolean showGroupDescriptionDialogIfNeeded() {
        if (TextUtils.isEmpty(group.getGroupDescription()) &&
                group.getAdminId().equals(preferences.getLoggedInUser().getId()) &&
                !preferences.isSetDescriptionDialogShown(group.getId())) {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.title("Set group description");
            builder.content("Now you can set descriptions for your groups. This will help new users find and join your groups.");
            builder.positiveText("Set now");
            builder.negativeText("Later");
            builder.cancelable(true);
            builder.autoDismiss(true);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    // Request code 1 matches the edit menu action, so the result is handled by the
                    // same branch in onActivityResult.
                    EditGroupActivity.editGroup(GroupFragment.this, group, 1);
                }
            });
            builder.show();
            preferences.setDescriptionDialogShown(group.getId());
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: code 1 is the edit result and code 2 is the invite result,
        // and super runs for every result either way.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                group = data.getParcelableExtra("ARG_GROUP");
                final boolean isDeleted = data.getBooleanExtra("ARG_DELETED", false);
                // The result is posted before finishing, so a deleted group reaches the caller
                // with ARG_DELETED set to true.
                updateResult(isDeleted);
                if (isDeleted) {
                    getActivity().finish();
                } else {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(group.getGroupName());
                }
            } else if (requestCode == 2) {
                // Invitees are added to the member list only when the list is non-empty, but the
                // result is refreshed either way.
                final ArrayList<Player> players = data.getParcelableArrayListExtra("ARG_DATA");
                if (players != null && !players.isEmpty()) {
                    getGroupMembersFragment().addInvitedPlayers(players);
                }
                updateResult(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the activity result with the group id, its notification flag and the deleted flag.
     * For example, after notifications are switched off and nothing is deleted, the result carries
     * ARG_NOTIFICATIONS false and ARG_DELETED false. It also empties the live group's invites and
     * members.
     */
    private void updateResult(boolean isDeleted) {
        final Intent data = new Intent();
        group.setInvites(Collections.<Invite>emptyList());
        group.setMembers(Collections.<Player>emptyList());
        data.putExtra("ARG_GROUP_ID", group.getId());
        data.putExtra("ARG_NOTIFICATIONS", group.isNotificationsEnabled());
        data.putExtra("ARG_DELETED", isDeleted);
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Item visibility is not set here; onPrepareOptionsMenu decides it.
        inflater.inflate(R.menu.group, menu);
    }

    /**
     * After a 300 ms delay it targets the toolbar child at index 2 and shows the showcase only if
     * that child is an ActionMenuView. singleUse keys it to the logged-in user's id. One second
     * after the showcase appears, it opens the overflow menu through GroupActivity. The
     * getActivity checks skip each delayed step once the fragment has been detached.
     */
    private void showNotificationsFeatureShowcase() {
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    View v = getToolbar().getChildAt(2);
                    if (v instanceof ActionMenuView) {
                        MaterialShowcaseView showcaseDrawer = new MaterialShowcaseView.Builder(getActivity())
                                .setTarget(v)
                                .setMaskColour(ContextCompat.getColor(getActivity(), R.color.golf_feed_showcase))
                                .setTitleText(R.string.manage_notifications)
                                .setContentText(R.string.manage_notifications_showcase_text)
                                .setShapePadding(16)
                                .setDismissOnTouch(true)
                                .singleUse(preferences.getLoggedInUser().getId())
                                .setListener(new IShowcaseListener() {
                                    @Override
                                    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {
                                        viewPager.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    ((GroupActivity) getActivity()).openOverflowMenu();
                                                }
                                            }
                                        }, 1000);
                                    }

                                    @Override
                                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                                    }
                                }).build();
                        // Reaches into the showcase view's first child and takes its second child,
                        // fading it to 90% opacity only when that child is a TextView.
                        View textView = ((ViewGroup) showcaseDrawer.getChildAt(0)).getChildAt(1);
                        if (textView instanceof TextView) {
                            textView.setAlpha(0.9f);
                        }
                        showcaseDrawer.show(getActivity());
                    }
                }
            }
        }, 300);
    }

    /**
     * Like the other helpers below, this casts the host to GroupActivity, so it fails under any
     * other activity.
     */
    private Toolbar getToolbar() {
        return ((GroupActivity) getActivity()).getToolbar();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Example: an admin viewing a group of type 5 with notifications on sees edit, does not
        // see leave or invite, and sees the notification item titled disable_notifications.
        // Without a group, only edit can show, and only when isAdmin is true.
        menu.findItem(R.id.action_edit_group).setVisible(isAdmin);
        MenuItem notificationsItem = menu.findItem(R.id.action_manage_notifications);
        if (group != null) {
            boolean isExperienceGroup = group.getGroupType() == 5;
            int title = R.string.enable_notifications;
            if (group.isNotificationsEnabled()) {
                title = R.string.disable_notifications;
            }
            notificationsItem.setTitle(title);
            notificationsItem.setVisible(true);
            menu.findItem(R.id.action_leave_group).setVisible(!isAdmin && !isExperienceGroup);
            menu.findItem(R.id.action_invite_players).setVisible(!isExperienceGroup);
        } else {
            menu.findItem(R.id.action_leave_group).setVisible(false);
            menu.findItem(R.id.action_invite_players).setVisible(false);
            notificationsItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The invite and edit screens use request codes 2 and 1, which onActivityResult relies
            // on to tell their results apart.
            case R.id.action_invite_players: {
                AnalyticsHelper.inviteButtonTapped(analytics, false, true);
                InvitePlayersActivity.show(this, group, false, false, 2);
                return true;
            }
            case R.id.action_edit_group: {
                EditGroupActivity.editGroup(this, group, 1);
                return true;
            }
            case R.id.action_leave_group: {
                showLeaveConfirmationDialog();
                return true;
            }
            case R.id.action_manage_notifications: {
                // The observer receives the group's new notification state, stores it on the group
                // and refreshes the toast, menu, tab icon and result; a failure only shows a toast
                // and leaves the group unchanged.
                groupsInteractor.toggleNotifications(group.getId(), new SimpleObserver<Boolean>() {
                    @Override
                    public void onData(Boolean data) {
                        group.setNotificationsEnabled(data);
                        handleChatNotificationsToggle();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Toast.makeText(getActivity(), "Failed to update notification status",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                return true;
            }
        }

        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void showLeaveConfirmationDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.leave_group);
        builder.content(getString(R.string.leave_group_message, group.getGroupName()));
        builder.positiveText(R.string.leave_now);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The progress dialog cannot be cancelled and no reference to it is kept;
                // onGroupLeft finishes the activity when the current user is the one who left.
                showLeaveProgressDialog();
                presenter.leaveGroup(group, preferences.getLoggedInUser());
            }
        });
        builder.show();
    }

    private void showLeaveProgressDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.leaving_group)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    public GroupPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setConversation(final Conversation conversation) {
        // Requires a loaded group and a feed fragment from GroupActivity; the conversation is
        // stored on the group as well as passed to the feed.
        group.setConversation(conversation);
        getGroupFeedFragment().setConversation(conversation);
    }

    @Override
    public void onMessageSent(Message message) {
        getGroupFeedFragment().onMessageSent(message);
    }

    @Override
    public void onMessageSentError(Message message) {
        getGroupFeedFragment().onMessageSentError(message);
    }

    @Override
    public void onMessagesRead() {
        // The unread count is cleared and the conversation marked read before the result is
        // refreshed, so the caller receives the read state; this requires a conversation to have
        // been set.
        group.setUnreadMessageCount(0);
        group.getConversation().markAsRead();
        updateResult(false);
    }

    @Override
    public void onGroupMembersAndInvitesLoaded(Group group, List<Invite> invites) {

    }

    @Override
    public void onGroupJoinRequestsLoaded(Group group, List<Invite> invites) {
        // Only the invite list is passed on; the group argument is not used.
        final GroupMembersFragment groupRequestsFragment = getGroupRequestsFragment();
        groupRequestsFragment.setInvites(invites);
    }

    @Override
    public void setGroup(Group grp) {
        this.group = grp;
        this.isAdmin = group.getAdminId().equalsIgnoreCase(preferences.getLoggedInUser().getId());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(grp.getGroupName());
        if (pagerAdapter == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
            } else {
                pagerAdapter = new GroupPagerAdapter(getFragmentManager());
            }
        }
        setupViewPager();
        GroupMembersFragment groupMembersFragment = getGroupMembersFragment();
        if (groupMembersFragment != null) {
            groupMembersFragment.setGroup(group);
        }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onGroupLeft(Group g, final String playerId) {
        // Compares the ids case-sensitively. When the current user left, the result is posted with
        // ARG_DELETED set to true and the activity finishes. Otherwise the member count drops by
        // one (for example, 12 becomes 11), the result is refreshed and the member is removed from
        // the list.
        boolean removedSelf = playerId.equals(preferences.getLoggedInUser().getId());
        AnalyticsHelper.onGroupRemoveMember(analytics, group.getGroupName(), preferences.getLoggedInUser().getDisplayName(), removedSelf);
        if (removedSelf) {
            updateResult(true);
            getActivity().finish();
        } else {
            group.setMembersSize(group.getMembersSize() - 1);
            updateResult(false);
            getGroupMembersFragment().removeMember(playerId);
        }
    }

    private GroupFeedFragment getGroupFeedFragment() {
        return ((GroupActivity) getActivity()).getGroupFeedFragment();
    }

    private GroupMembersFragment getGroupMembersFragment() {
        return ((GroupActivity) getActivity()).getGroupMembersFragment();
    }

    private GroupMembersFragment getGroupRequestsFragment() {
        return ((GroupActivity) getActivity()).getGroupRequestsFragment();
    }

    public boolean onBackPressed() {
        final GroupFeedFragment groupFeedFragment = getGroupFeedFragment();
        // Returns false when GroupActivity has no feed fragment.
        return groupFeedFragment != null ? groupFeedFragment.onBackPressed() : false;
    }

    public void handleChatNotificationsToggle() {
        // The toast, menu, tab icon and result are updated only while the fragment is attached,
        // but the analytics event is sent either way.
        if (getActivity() != null) {
            if (group.isNotificationsEnabled()) {
                Toast.makeText(getActivity(), R.string.notifications_are_on, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), R.string.notifications_are_off, Toast.LENGTH_SHORT).show();
            }
            getActivity().invalidateOptionsMenu();
            setupCustomChatterTab();
            updateResult(false);
        }
        AnalyticsHelper.onGroupNotificationsToggle(analytics, group);
    }

    /**
     * Reads the outer fragment's group and isAdmin each time a page is created, but decides the
     * join-request tab only once, when the adapter is built. For example, an admin whose group has
     * join requests gets three pages: chatter, members and join requests. Everyone else gets two.
     */
    class GroupPagerAdapter extends FragmentPagerAdapter {
        private final boolean showJoinRequests = (isAdmin && group.hasJoinRequests());

        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // The feed page also receives the ARG_SEND_MESSAGE flag from the fragment's
                    // arguments, which is false when the flag is absent.
                    fragment = GroupFeedFragment.newInstance(group, isAdmin,
                            getArguments().getBoolean("ARG_SEND_MESSAGE"));
                    break;
                case 1:
                    fragment = GroupMembersFragment.newInstance(group, isAdmin, false);
                    break;
                case 2:
                    // The third page uses the same fragment class as the members page, with its
                    // last flag set to true.
                    fragment = GroupMembersFragment.newInstance(group, isAdmin, true);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return showJoinRequests ? 3 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            // getString needs an attached fragment, so a detached fragment returns a null title.
            if (getActivity() != null && !isDetached()) {
                switch (position) {
                    case 0:
                        title = getString(R.string.chatter);
                        break;
                    case 1:
                        // A group of type 5 labels the second tab attendees; every other type
                        // labels it members.
                        title = group.getGroupType() == 5 ? getString(R.string.attendees) :
                                getString(R.string.members);
                        break;
                    case 2:
                        title = getString(R.string.join_requests);
                        break;
                }
            }
            return title;
        }
    }
}
