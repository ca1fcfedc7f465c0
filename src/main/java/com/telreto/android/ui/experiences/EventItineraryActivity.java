/*
 * Opens a screen showing one event's itinerary. show() puts the Event into the launching Intent,
 * and onCreate reads it back under the same key. onCreate then binds the toolbar and list, fills
 * the list through EventItineraryAdapter and reports an itinerary view to analytics. The toolbar's
 * up arrow closes the screen.
 */
package com.telreto.android.ui.experiences;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.experience.Event;

import javax.inject.Inject;

public class EventItineraryActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.list_content) RecyclerView list;

    @Inject Analytics analytics;

    /**
     * Starts this screen for the given event; the extra key must match the one read in onCreate,
     * or the event arrives there as null.
     */
    public static void show(Context context, Event event) {
        Intent intent = new Intent(context, EventItineraryActivity.class);
        intent.putExtra("ARG_EVENT", event);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_itinerary);
        // Binding must come after setContentView, since it finds the toolbar and list in the
        // inflated layout.
        ButterKnife.bind(this);

        // The toolbar is installed first so the next line gets this toolbar's action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Event event = getIntent().getParcelableExtra("ARG_EVENT");
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new EventItineraryAdapter(this, event));

        AnalyticsHelper.onExperienceItineraryView(analytics, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
