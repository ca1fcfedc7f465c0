/*
 * Hosts EditMatchFragment for creating or editing a match and is always started for a result. The
 * static helpers choose the mode by the extra they put on the intent: none, a course, a group or
 * an existing post. onCreate hands all intent extras to the fragment unchanged. Back and
 * toolbar-up presses go to the fragment first, and it may consume them before the activity closes.
 */
package com.telreto.android.ui.match;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Post;

public class EditMatchActivity extends BaseActivity {

    private EditMatchFragment editMatchFragment;

    /**
     * No extras are set, so the fragment receives no course, group or post.
     */
    public static void createMatchRequest(Fragment fragment, int requestCode) {
        Intent i = new Intent(fragment.getActivity(), EditMatchActivity.class);
        fragment.startActivityForResult(i, requestCode);
    }

    public static void createMatchRequest(Activity activity, Course course, int requestCode) {
        Intent i = new Intent(activity, EditMatchActivity.class);
        i.putExtra("ARG_COURSE", course);
        activity.startActivityForResult(i, requestCode);
    }

    public static void editMatchRequest(Fragment fragment, Post post, int requestCode) {
        Intent i = new Intent(fragment.getActivity(), EditMatchActivity.class);
        i.putExtra("ARG_POST_DATA", post);
        fragment.startActivityForResult(i, requestCode);
    }

    public static void editMatchRequest(Activity activity, Post post, int requestCode) {
        Intent i = new Intent(activity, EditMatchActivity.class);
        i.putExtra("ARG_POST_DATA", post);
        activity.startActivityForResult(i, requestCode);
    }

    public static void createMatchRequest(Fragment fragment, Group group, int requestCode) {
        Intent i = new Intent(fragment.getActivity(), EditMatchActivity.class);
        i.putExtra("ARG_GROUP_DATA", group);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_match);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is created only on a fresh start. After recreation the framework restores
        // it, and the tag lookup re-attaches the field so that back handling still has a
        // reference. Adding it again would place a second copy in the container.
        if (savedInstanceState == null) {
            editMatchFragment = EditMatchFragment.newInstance(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .add(R.id.container, editMatchFragment, "EDIT_MATCH_FRAGMENT")
                    .commit();
        } else {
            editMatchFragment = (EditMatchFragment) getFragmentManager().findFragmentByTag("EDIT_MATCH_FRAGMENT");
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment consumed the press, and the activity stays open.
        boolean isHandled = editMatchFragment.handleBackPress();
        if (!isHandled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        if (item.getItemId() == android.R.id.home) {
            // Up navigation mirrors the back button but calls finish() instead of
            // super.onBackPressed(). The item is reported as handled either way.
            if (!editMatchFragment.handleBackPress()) {
                finish();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

}
