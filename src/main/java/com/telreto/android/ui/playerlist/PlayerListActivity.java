package com.telreto.android.ui.playerlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of players: given players, players given by id, or who a player follows or is
 * followed by. Hosts PlayerListFragment.
 */
public class PlayerListActivity extends BaseActivity {

    public static void showPlayers(Context context, String title, ArrayList<String> playerIds) {
        context.startActivity(intent(context, title).putStringArrayListExtra(PlayerListFragment.ARG_PLAYER_IDS, playerIds));
    }

    public static void showPlayers(Context context, String title, List<Player> players) {
        context.startActivity(intent(context, title).putParcelableArrayListExtra(PlayerListFragment.ARG_PLAYERS, new ArrayList<>(players)));
    }

    public static void showFollowingPlayers(Context context, String title, Player player) {
        context.startActivity(intent(context, title).putExtra(PlayerListFragment.ARG_FOLLOWING_OF, player));
    }

    public static void showFollowerPlayers(Context context, String title, Player player) {
        context.startActivity(intent(context, title).putExtra(PlayerListFragment.ARG_FOLLOWERS_OF, player));
    }

    private static Intent intent(Context context, String title) {
        return new Intent(context, PlayerListActivity.class).putExtra("ARG_TITLE", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("ARG_TITLE"));

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, PlayerListFragment.newInstance(getIntent().getExtras()), "PLAYER_LIST_FRAGMENT")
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
