/*
 * Hosts EditProfileFragment under a toolbar with an up arrow and lets that fragment decide whether
 * leaving is allowed. The fragment is added under its TAG on first creation and looked up by that
 * tag after recreation. Both the up arrow and the back key ask handleBackButton before closing.
 */
package com.telreto.android.ui.editprofile;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;

public class EditProfileActivity extends BaseActivity {
    private EditProfileFragment editProfileFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            editProfileFragment =
                    EditProfileFragment.newInstance();

            getFragmentManager().beginTransaction()
                    .add(R.id.container, editProfileFragment, EditProfileFragment.TAG)
                    .commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so the
            // field is rebound to that instance instead of adding a second copy.
            editProfileFragment = (EditProfileFragment) getFragmentManager()
                    .findFragmentByTag(EditProfileFragment.TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the activity only when the fragment returns true; otherwise the press
                // is consumed and the screen stays open.
                if(editProfileFragment.handleBackButton()) {
                    finish();
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        if(editProfileFragment.handleBackButton()) {
            super.onBackPressed();
        }
    }
}
