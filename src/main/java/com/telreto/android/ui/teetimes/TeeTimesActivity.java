/*
 * Hosts the tee-time results screen. show() starts it from a calling fragment, with the search
 * parameters as an extra. onCreate passes all intent extras on as the arguments of a single
 * TeeTimesFragment. The toolbar starts hidden, and the fragment reveals it through showToolbar
 * once results arrive. The Up button just finishes the activity.
 */
package com.telreto.android.ui.teetimes;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.telreto.android.R;
import com.telreto.android.data.TeeTimeSearchParams;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.squareup.otto.Subscribe;

public class TeeTimesActivity extends BaseActivity {
    private Toolbar toolbar;

    /**
     * Started with startActivityForResult on the fragment rather than its activity, so the result
     * comes back to that fragment's onActivityResult under requestCode.
     */
    public static void show(Fragment fragment, TeeTimeSearchParams searchParams, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimesActivity.class);
        intent.putExtra(TeeTimesFragment.ARG_SEARCH_PARAMS, searchParams);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        // Toolbar configuration
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Stays hidden until TeeTimesFragment.onTeeTimesLoaded calls showToolbar. Both toolbar
        // methods need onCreate to have set the field first.
        hideToolbar();

        TeeTimeSearchParams searchParams = getIntent().getParcelableExtra(TeeTimesFragment.ARG_SEARCH_PARAMS);

        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, TeeTimesFragment.newInstance(getIntent().getExtras()), "TEE_TIMES_FRAGMENT_TAG")
                    .commit();
        }

    }

    @SuppressWarnings("unused")
    @Subscribe public void handlePushedMessage(PushedContent message) {
        messageToastHelper.show(message);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }
}
