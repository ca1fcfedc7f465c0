/*
 * Hosts a single group screen. The static launchers put either a Group or a group id, plus a
 * send-message flag, into intent extras, and onCreate passes all of those extras to a
 * GroupFragment placed in the container. The activity then acts as a shared holder where the feed,
 * members and requests fragments can be stored and fetched. It routes the back key to
 * GroupFragment first. The toolbar set up in onCreate serves as the action bar and is reachable
 * through getToolbar and openOverflowMenu.
 */
package com.telreto.android.ui.group;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Group;

import java.util.Collections;

public class GroupActivity extends BaseActivity {
    private GroupFragment groupFragment;
    private GroupFeedFragment groupFeedFragment;
    private GroupMembersFragment groupMembersFragment;
    private GroupMembersFragment groupRequestsFragment;
    private Toolbar toolbar;

    /**
     * Starts the screen for a result without asking it to send a message.
     */
    public static void showGroup(Fragment fragment, Group group, int requestCode) {
        showGroup(fragment, group, false, requestCode);
    }

    public static void showGroup(Fragment fragment, Group group, boolean sendMessage, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GroupActivity.class);

        // invites and members are cleared before the group is put into the intent
        group.setInvites(Collections.emptyList());
        // The same Group instance is changed, so the caller's object loses its invites and members
        // as well.
        group.setMembers(Collections.emptyList());

        intent.putExtra("ARG_GROUP", group);
        intent.putExtra("ARG_SEND_MESSAGE", sendMessage);

        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showGroup(Activity activity, Group group) {
        Intent intent = new Intent(activity, GroupActivity.class);

        intent.putExtra("ARG_GROUP", group);
        intent.putExtra("ARG_SEND_MESSAGE", false);

        activity.startActivity(intent);
    }

    /**
     * Passes only an id, which GroupFragment receives as ARG_GROUP_ID through the extras copied in
     * onCreate.
     */
    public static void showGroup(Activity activity, String groupId) {
        Intent intent = new Intent(activity, GroupActivity.class);

        intent.putExtra("ARG_GROUP_ID", groupId);
        intent.putExtra("ARG_SEND_MESSAGE", false);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        boolean isNormalScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_NORMAL;

        // lock normal-size screens to portrait
        if (isNormalScreen ){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Group group = getIntent().getParcelableExtra("ARG_GROUP");

        // ARG_GROUP is absent when the screen is launched by id, so the title is only set from a
        // parcelled Group.
        if (group != null) {
            getSupportActionBar().setTitle(group.getGroupName());
        }

        // On first creation the fragment is added. After recreation the FragmentManager has
        // already restored it, so it is only looked up by tag; adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            // get group fragment via new instance and bundle
            groupFragment = GroupFragment.newInstance(getIntent().getExtras());
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, groupFragment, GroupFragment.TAG)
                    .commit();

        }
        else {
            FragmentManager fragmentManager = getFragmentManager();
            groupFragment = (GroupFragment) fragmentManager.findFragmentByTag(GroupFragment.TAG);

        }
    }

    public GroupFragment getGroupFragment() {
        return groupFragment;
    }
    
    /**
     * These setters only store the reference, and each getter returns null until its setter has
     * been called.
     */
    public void setGroupFeedFragment(GroupFeedFragment fragment) {

        groupFeedFragment = fragment;
    }

    public GroupFeedFragment getGroupFeedFragment() {
        return groupFeedFragment;
    }

    public void setGroupMembersFragment(GroupMembersFragment fragment) {
        groupMembersFragment = fragment;
    }

    public void setGroupRequestsFragment(GroupMembersFragment fragment) {
        groupRequestsFragment = fragment;
    }

    public GroupMembersFragment getGroupMembersFragment() {
        return groupMembersFragment;
    }

    public GroupMembersFragment getGroupRequestsFragment() {
        return groupRequestsFragment;
    }

    @Override
    public void onBackPressed() {
        // GroupFragment decides first, and the activity falls back to the default back behaviour
        // only when it returns false.
        if(!groupFragment.onBackPressed()){
            super.onBackPressed();
        }
    }

    public void openOverflowMenu() {
        toolbar.showOverflowMenu();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
