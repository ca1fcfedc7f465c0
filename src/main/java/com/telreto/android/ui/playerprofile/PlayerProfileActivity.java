/*
 * Hosts PlayerProfileFragment for a given player or, when no player extra is present, for the
 * logged-in user. onCreate sets up the toolbar with an up arrow, locks normal-size screens to
 * portrait and, on first creation only, places the fragment in the container. The home item
 * finishes the activity.
 */
package com.telreto.android.ui.playerprofile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Player;

public class PlayerProfileActivity extends BaseActivity {

    public static void showProfile(Context context, Player player) {
        Intent intent = new Intent(context, PlayerProfileActivity.class);
        intent.putExtra(PlayerProfileFragment.ARG_PLAYER, player);
        context.startActivity(intent);
    }

    /**
     * No player extra is sent, so onCreate passes null to newInstance and the fragment falls back
     * to the logged-in user from preferences.
     */
    public static void showMyProfile(Context context) {
        Intent intent = new Intent(context, PlayerProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Masking screenLayout isolates the size class. Only normal-size screens are forced to
        // portrait, and other sizes keep free rotation.
        boolean isNormalScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        if (isNormalScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Skipped on recreation because the restored fragment already exists and keeps its player
        // in its own saved state.
        if (savedInstanceState == null) {
            Player player = null;
            // Without the extra, player stays null, which newInstance treats as the own profile.
            if (getIntent().hasExtra(PlayerProfileFragment.ARG_PLAYER)) {
                player = getIntent().getParcelableExtra(PlayerProfileFragment.ARG_PLAYER);
            }
            getFragmentManager().beginTransaction().replace(R.id.container,
                    PlayerProfileFragment.newInstance(player)).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // The up arrow finishes the activity instead of navigating to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
