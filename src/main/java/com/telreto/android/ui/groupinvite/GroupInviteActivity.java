package com.telreto.android.ui.groupinvite;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Invite;

/**
 * Hosts GroupInviteFragment, where the player accepts or declines an invite to a group. The
 * fragment sets the result.
 */
public class GroupInviteActivity extends BaseActivity {

    public static void show(Fragment fragment, Invite invite, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), GroupInviteActivity.class);
        intent.putExtra("ARG_INVITE", invite);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, GroupInviteFragment.newInstance(getIntent().getExtras()), "GROUP_INVITE_FRAGMENT")
                    .commit();
        }
    }

    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
