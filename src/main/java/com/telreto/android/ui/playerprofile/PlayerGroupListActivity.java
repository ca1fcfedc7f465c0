/*
 * Shows a player's groups. showGroups puts the player and a group count into the launching intent.
 * onCreate reads both back to set the toolbar title and a pluralized subtitle, then passes the
 * same extras to a GroupListFragment in the container.
 */
package com.telreto.android.ui.playerprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Player;

public class PlayerGroupListActivity extends BaseActivity {

    /**
     * The extra keys here must match the ones read in onCreate. The count travels separately so
     * the subtitle can show before any group is loaded.
     */
    public static void showGroups(Context context, Player player, int groupsCount) {
        Intent intent = new Intent(context, PlayerGroupListActivity.class);
        intent.putExtra("ARG_PLAYER", player);
        intent.putExtra("ARG_GROUPS_COUNT", groupsCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Player player = getIntent().getParcelableExtra("ARG_PLAYER");
        // A missing count falls back to 0, which selects the zero/other plural form.
        int groupCount = getIntent().getIntExtra("ARG_GROUPS_COUNT", 0);

        getSupportActionBar().setTitle(player.getDisplayName());
        getSupportActionBar().setSubtitle(
                getResources().getQuantityString(R.plurals.title_groups, groupCount, groupCount));

        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container,
                    GroupListFragment.newInstance(getIntent().getExtras())).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // The toolbar's up arrow finishes this screen, returning to whatever launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}
