/*
 * Shows the terms of service layout under a toolbar whose up arrow finishes the activity.
 */
package com.telreto.android.ui.termsofservice;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;

/**
 * Shows the app's terms of service.
 */
public class TermsOfServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.terms_of_service);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes instead of navigating to a parent, returning to whatever screen opened this
        // one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
