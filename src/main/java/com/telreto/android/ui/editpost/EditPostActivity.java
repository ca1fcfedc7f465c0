/*
 * Hosts EditPostFragment for editing an existing post or composing a new one, optionally seeded
 * with shared text or images. The static launchers put their input into intent extras, and
 * onCreate passes all of those extras to EditPostFragment.newInstance. The fragment decides
 * whether Back may close the screen. Each launcher starts the screen for a result, using the
 * caller's request code.
 */
package com.telreto.android.ui.editpost;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Post;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class EditPostActivity extends BaseActivity {
    private EditPostFragment editPostFragment;

    public static void editPost(Fragment fragment, Post post, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EditPostActivity.class);
        // Stored under ARG_POST_DATA in the extras that onCreate hands to the fragment unchanged.
        intent.putExtra("ARG_POST_DATA", post);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void createPostWithSharedData(Activity activity, String sharedText, int requestCode) {
        Intent intent = new Intent(activity, EditPostActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, sharedText);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void createPostWithSharedData(Activity activity, ArrayList<Uri> sharedImageUris, int requestCode) {
        Intent intent = new Intent(activity, EditPostActivity.class);
        intent.putExtra(Intent.EXTRA_STREAM, sharedImageUris);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void createPost(Fragment fragment, int requestCode) {
        createPost(fragment, requestCode, false);
    }

    public static void createPost(Fragment fragment, int requestCode, boolean disableAnimation) {
        Intent intent = new Intent(fragment.getActivity(), EditPostActivity.class);
        if (disableAnimation) {
            // Suppresses the transition animation when opening this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Add the EditPostFragment, or find the restored one
        if (savedInstanceState == null) {
            // For plain createPost the intent carries no extras, so getExtras() returns null here
            // and newInstance receives null.
            editPostFragment = EditPostFragment.newInstance(getIntent().getExtras());
            getFragmentManager().beginTransaction().replace(R.id.container, editPostFragment, EditPostFragment.TAG)
                    .commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, and
            // creating a new one would replace it and lose its state, so the restored one is found
            // by its tag.
            editPostFragment = (EditPostFragment) getFragmentManager().findFragmentByTag(EditPostFragment.TAG);
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handlePushedMessage(PushedContent pushedContent) {
        // Shows the pushed content through the messageToastHelper inherited from BaseActivity;
        // this method receives events only while the object is registered with the Otto bus.
        messageToastHelper.show(pushedContent);
    }

    @Override
    public void onBackPressed() {
        // When handleBackButton returns false the screen stays open, which lets the fragment
        // consume the press.
        if (editPostFragment.handleBackButton()) {
            super.onBackPressed();
        }
    }
}
