/*
 * Hosts the list of one player's posts. showPlayerPosts puts the player into the launch intent.
 * onCreate reads the player back to set the toolbar title and the post-count subtitle, and places
 * a PostListFragment for that player in the container. The toolbar's up arrow just finishes the
 * activity.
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

public class PostListActivity extends BaseActivity {

    public static void showPlayerPosts(Context context, Player player) {
        Intent intent = new Intent(context, PostListActivity.class);
        intent.putExtra(PostListFragment.ARG_PLAYER, player);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Needs the ARG_PLAYER extra: an intent with no extras fails here, and one with no player
        // fails on the next line. The activity must therefore be started through showPlayerPosts.
        Player player = getIntent().getExtras().getParcelable(PostListFragment.ARG_PLAYER);

        getSupportActionBar().setTitle(player.getDisplayName());
        // The count picks the plural form and also fills its placeholder. In English, 1 selects
        // the singular text and 5 the plural.
        getSupportActionBar().setSubtitle(getResources().getQuantityString(R.plurals.title_posts, player.getPostCount(), player.getPostCount()));

        // On recreation the fragment manager restores the existing fragment, so replacing it again
        // would discard that fragment's saved list state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, PostListFragment.newInstance(player))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes this activity instead of starting a parent, returning to whichever screen
        // launched it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
