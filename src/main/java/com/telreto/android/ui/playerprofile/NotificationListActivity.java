/*
 * Hosts NotificationListFragment under a toolbar for a Player passed as "ARG_PLAYER".
 * showNotifications puts the player into the launching intent. onCreate titles the toolbar from
 * the player's unread activity count and adds the fragment only on first creation, since after
 * recreation the fragment manager restores the fragment it already holds. The up arrow finishes
 * the activity.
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

public class NotificationListActivity extends BaseActivity {

    public static void showNotifications(Context context, Player player){
        Intent intent = new Intent(context, NotificationListActivity.class);
        intent.putExtra("ARG_PLAYER", player);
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
        // The unread count is passed twice: once to pick the plural form and once as the format
        // argument, so a count of 1 selects the singular wording with 1 filled in.
        getSupportActionBar().setTitle(getResources().getQuantityString(R.plurals.title_notifications, player.getUnreadActivityCount(), player.getUnreadActivityCount()));

        if (savedInstanceState == null) {
            // The intent extras become the fragment's arguments, which is how the fragment finds
            // "ARG_PLAYER".
            getFragmentManager().beginTransaction().replace(R.id.container, NotificationListFragment.newInstance(getIntent().getExtras())).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This home item is the up arrow enabled on the action bar in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
