/*
 * Opens the settings screen from any Context and gives it a toolbar whose up arrow closes it. On
 * first creation it records the opening with analytics and adds AppSettingsFragment to the
 * container. PushedContent events that Otto delivers while the activity is registered on a bus are
 * handed to messageToastHelper.
 */
package com.telreto.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;

import javax.inject.Inject;

/**
 * Hosts the app settings (AppSettingsFragment).
 */
public class AppSettingsActivity extends BaseActivity {
    /**
     * Must be injected before onCreate reaches the first-creation branch, which passes it to
     * AnalyticsHelper.
     */
    @Inject Analytics analytics;

    public static void show(Context context) {
        context.startActivity(new Intent(context, AppSettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings);

        // A null bundle means first creation. On recreation the fragment manager restores the
        // fragment itself, so adding it again would stack a second copy, and a rotation would be
        // counted as a new opening.
        if (savedInstanceState == null) {
            AnalyticsHelper.onSettingsOpened(analytics);
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new AppSettingsFragment(), "APP_SETTINGS_FRAGMENT")
                    .commit();
        }
    }

    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity instead of starting a parent activity, so the screen
        // below it in the back stack shows again.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
