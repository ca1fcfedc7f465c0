/*
 * Opens the booking screen for a detailed tee time, chosen by the caller. The tee time is passed
 * as an extra, and onCreate forwards every extra to TeeTimeInvoiceFragment as its arguments on
 * first creation. The up arrow finishes the activity.
 */
package com.telreto.android.ui.teetimes;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

/**
 * Hosts TeeTimeInvoiceFragment, where a detailed tee time is reserved, paid and booked. The
 * fragment sets the result.
 */
public class TeeTimeInvoiceActivity extends BaseActivity {

    /**
     * The caller chooses requestCode, and the fragment receives the result in onActivityResult.
     * The extra key must be the one the invoice fragment reads from its arguments.
     */
    public static void showTeeTimeInvoice(Fragment fragment, TeeTimeDetails teeTime, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimeInvoiceActivity.class);
        intent.putExtra("ARG_TEE_TIME", teeTime);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.book_tee_time);

        // Only on first creation. A recreated activity gets the fragment back from the fragment
        // manager, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, TeeTimeInvoiceFragment.newInstance(getIntent().getExtras()), "TEE_TIME_INVOICE_FRAGMENT_TAG")
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing through the up arrow sets no result here, so the caller sees RESULT_CANCELED
        // unless the fragment set one earlier.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
