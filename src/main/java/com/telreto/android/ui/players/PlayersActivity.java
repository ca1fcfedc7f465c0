package com.telreto.android.ui.players;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.squareup.otto.Subscribe;

/**
 * Hosts a single PlayersFragment and gives it the first chance to handle back presses.
 */
public class PlayersActivity extends BaseActivity {

    //region Fields
    private Toolbar toolbar;
    private PlayersFragment playersFragment;
    //endregion


    //region Activity lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // View.setElevation exists only from API 21, so older devices keep the toolbar's default
        // look.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the framework restores the fragment itself. Adding another would stack
        // a duplicate, so it is looked up by the same tag used in add().
        if (savedInstanceState == null) {
            playersFragment = PlayersFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .add(R.id.container, playersFragment, "GOLFERS_FRAGMENT_TAG")
                    .commit();
        } else {
            playersFragment =
                    (PlayersFragment) getFragmentManager().findFragmentByTag("GOLFERS_FRAGMENT_TAG");
        }
    }
    //endregion


    //region Event bus handlers
    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }
    //endregion


    //region Back navigation

    /**
     * We capture onBackPressed to send event to the {@link PlayersFragment}. This gives the
     * fragment a chance to handle the back navigation internally. If the fragment returns
     * {@code false}, we handle back navigation with the activity.
     */
    @Override
    public void onBackPressed() {
        // The fragment handles back first. Only a false result falls through to the default
        // activity behaviour.
        if (!playersFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
    //endregion

}
