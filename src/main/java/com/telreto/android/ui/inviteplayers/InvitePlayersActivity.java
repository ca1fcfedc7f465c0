/*
 * Hosts an InvitePlayersFragment below a toolbar. The screen is started for a result through one
 * of three show overloads. Each packs either a Post plus an activity id, or a Group plus two
 * creation flags, into intent extras under "ARG_DATA" and related keys. onCreate hands the whole
 * extras bundle to the fragment on a first start and finds it again by tag after recreation. Back
 * presses go to the fragment first.
 */
package com.telreto.android.ui.inviteplayers;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Post;

public class InvitePlayersActivity extends BaseActivity {
    private InvitePlayersFragment invitePlayersFragment;

    /**
     * The caller fragment's own startActivityForResult is used, so the result returns to that
     * fragment. It must be attached, or getActivity() gives no context for the intent.
     */
    public static void show(Fragment activity, Post post, String activityId, int requestCode) {
        final Intent intent = new Intent(activity.getActivity(), InvitePlayersActivity.class);
        intent.putExtra("ARG_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void show(Activity activity, Post post, String activityId, int requestCode) {
        final Intent intent = new Intent(activity, InvitePlayersActivity.class);
        intent.putExtra("ARG_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The Group is stored under the same "ARG_DATA" key as a Post, so the fragment has to tell
     * them apart by type. No activity id is sent on this path.
     */
    public static void show(Fragment activity, Group post, boolean isGroupCreate, boolean isGroupCreateFromPromo, int requestCode) {
        final Intent intent = new Intent(activity.getActivity(), InvitePlayersActivity.class);
        intent.putExtra("ARG_DATA", post);
        intent.putExtra("ARG_GROUP_CREATE", isGroupCreate);
        intent.putExtra("ARG_GROUP_CREATE_FROM_PROMO", isGroupCreateFromPromo);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_players);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy. The fixed tag is how the restored instance is found again.
        if (savedInstanceState == null) {
            invitePlayersFragment = InvitePlayersFragment.newInstance(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .add(R.id.container, invitePlayersFragment, "INVITE_PLAYERS_FRAGMENT").commit();
        } else {
            invitePlayersFragment = (InvitePlayersFragment) getFragmentManager()
                    .findFragmentByTag("INVITE_PLAYERS_FRAGMENT");
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled the back press, and only a false result lets
        // the activity close.
        if (!invitePlayersFragment.onBackPressed())
            super.onBackPressed();
    }

}
