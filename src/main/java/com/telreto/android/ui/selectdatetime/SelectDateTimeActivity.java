/*
 * Hosts the date-and-time picker fragment and passes it the starting selection through intent
 * extras. A caller fragment starts it for a result. The fragment writes that result, and the up
 * button makes it write the result once more before the activity finishes.
 */
package com.telreto.android.ui.selectdatetime;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.data.MatchRequestData;
import com.telreto.android.data.TeeTimeSearchParams;
import com.telreto.android.ui.base.BaseActivity;

public class SelectDateTimeActivity extends BaseActivity {


    /**
     * Single-choice mode: passes the match request's date and its 1-based time slot but no
     * tee-time params, so the fragment shows the one-of-three time group.
     */
    public static void selectDate(Fragment fragment, MatchRequestData requestData, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectDateTimeActivity.class);
        Bundle args = new Bundle();
        args.putSerializable(SelectDateTimeFragment.ARG_DATE, requestData.getDate());
        args.putInt(SelectDateTimeFragment.ARG_TIME, requestData.getTime());
        intent.putExtras(args);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void selectDate(Fragment fragment, TeeTimeSearchParams searchRequest, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), SelectDateTimeActivity.class);
        Bundle args = new Bundle();
        args.putSerializable(SelectDateTimeFragment.ARG_DATE, searchRequest.getDate());
        // The time is fixed at 1 here; the parcelled params carry the real time flags and switch
        // the fragment to multi-select mode.
        args.putInt(SelectDateTimeFragment.ARG_TIME, 1);
        args.putParcelable(SelectDateTimeFragment.ARG_TEE_TIME, searchRequest);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, requestCode);
    }

    private SelectDateTimeFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_date_time);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The fragment manager has already restored the fragment after recreation, so it is looked
        // up by tag; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragment = (SelectDateTimeFragment) SelectDateTimeFragment.newInstance(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.container, fragment, "SET_DATE_FRAGMENT").commit();
        } else {
            fragment = (SelectDateTimeFragment) getFragmentManager().findFragmentByTag("SET_DATE_FRAGMENT");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (android.R.id.home == item.getItemId()) {
            // Writing the result before finish reports the current selection, including time
            // toggles, which the fragment does not report by itself.
            fragment.setResult();
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
