/*
 * Hosts the player-picking screen. The static helper starts it for a result from a fragment and
 * passes any preselected players as an extra. onCreate sets up a toolbar with an up arrow and adds
 * SelectPlayersFragment, handing it the intent's extras as its arguments. The fragment sets the
 * result and finishes the activity. The activity itself only shows pushed messages as toasts and
 * finishes on up.
 */
package com.telreto.android.ui.selectplayers;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Player;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SelectPlayersActivity extends BaseActivity {

    /**
     * The extra is left out when players is null or empty, so the fragment starts with no chips.
     * The result goes to the fragment's onActivityResult under requestCode.
     */
    public static void tagPlayers(Fragment fragment, ArrayList<Player> players, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectPlayersActivity.class);
        if (players != null && !players.isEmpty()) {
            intent.putExtra(SelectPlayersFragment.ARG_PLAYERS, players);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_select_players);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setPadding(0, 0, 16, 0);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the old one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            this.getFragmentManager().beginTransaction()
                .add(R.id.container, SelectPlayersFragment.newInstance(this.getIntent().getExtras()))
                .commit();
        }
    }

    /**
     * Hands each PushedContent event from the Otto bus to the inherited toast helper.
     */
    @Subscribe
    public void handlePushedMessage(PushedContent content) {
        this.messageToastHelper.show(content);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Up finishes without setting a result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
