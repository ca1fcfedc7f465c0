/*
 * Shows a single post with its comments inside a PostViewFragment. Callers start it through the
 * static showPost and showPostComments helpers, which pack the post, an activity id and a
 * scroll-to-comments flag into the intent extras. onCreate then hands those extras unchanged to
 * the fragment.
 */
package com.telreto.android.ui.postview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Post;
import com.squareup.otto.Subscribe;

/**
 * Activity that views post details and comments
 */
public class PostViewActivity extends BaseActivity {
    /**
     * Started from a fragment, so the result comes back to that fragment's onActivityResult; the
     * flag is false, so the post is not opened scrolled to its comments.
     */
    public static void showPost(Fragment fragment, Post post, String activityId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PostViewActivity.class);
        intent.putExtra("ARG_POST_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        intent.putExtra("ARG_SCROLL_TO_COMMENTS", false);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showPost(Activity activity, Post post, String activityId, int requestCode) {
        Intent intent = new Intent(activity, PostViewActivity.class);
        intent.putExtra("ARG_POST_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        intent.putExtra("ARG_SCROLL_TO_COMMENTS", false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Without a request code the activity is started plainly and no result is delivered back.
     */
    public static void showPost(Activity activity, Post post, String activityId) {
        Intent intent = new Intent(activity, PostViewActivity.class);
        intent.putExtra("ARG_POST_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        intent.putExtra("ARG_SCROLL_TO_COMMENTS", false);
        activity.startActivity(intent);
    }

    /**
     * Same extras as showPost except that the scroll-to-comments flag is set to true.
     */
    public static void showPostComments(Fragment fragment, Post post, String activityId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PostViewActivity.class);
        intent.putExtra("ARG_POST_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        intent.putExtra("ARG_SCROLL_TO_COMMENTS", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showPostComments(Activity activity, Post post, String activityId, int requestCode) {
        Intent intent = new Intent(activity, PostViewActivity.class);
        intent.putExtra("ARG_POST_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        intent.putExtra("ARG_SCROLL_TO_COMMENTS", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showPostComments(Activity activity, Post post, String activityId) {
        Intent intent = new Intent(activity, PostViewActivity.class);
        intent.putExtra("ARG_POST_DATA", post);
        intent.putExtra("ARG_ACTIVITY_ID", activityId);
        intent.putExtra("ARG_SCROLL_TO_COMMENTS", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up navigation is enabled on the toolbar installed as the action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, PostViewFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    /**
     * Receives pushed content from the Otto bus while this activity is subscribed and shows it
     * through messageToastHelper.
     */
    @Subscribe
    public void handlePushedMessage(PushedContent content) {
        messageToastHelper.show(content);
    }
}
