/*
 * Launches the tee-time details screen in one of two ways. The first passes values from a search.
 * The second derives the same extras from a post and adds its id. Every launch uses REQUEST_CODE.
 * onCreate passes the full extras bundle unchanged to TeeTimeDetailsFragment as its arguments, so
 * the keys written here are the keys the fragment reads. Pushed messages go to messageToastHelper,
 * and the up arrow finishes the activity.
 */
package com.telreto.android.ui.teetimes;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.TeeTime;

/**
 * Hosts TeeTimeDetailsFragment for a tee time found in a search or booked in a post. Callers get
 * a result for request code 567 with the booked post in "ARG_POST".
 */
public class TeeTimeDetailsActivity extends BaseActivity {
    /**
     * Shared by all three launchers, so callers tell this screen's result apart by this one code.
     */
    private static final int REQUEST_CODE = 567;

    /**
     * The search form adds no ARG_POST_ID extra. Only launches made from a post carry one.
     */
    public static void showTeeTime(Fragment fragment, TeeTime teeTime, String courseName, String courseId,
                                   String city, String state, int players) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimeDetailsActivity.class)
                .putExtra("ARG_TEE_TIME", teeTime)
                .putExtra("ARG_COURSE_NAME", courseName)
                .putExtra("ARG_COURSE_ID", courseId)
                .putExtra("ARG_COURSE_CITY", city)
                .putExtra("ARG_COURSE_STATE", state)
                .putExtra("ARG_PLAYERS_NEEDED", players);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The result goes to this fragment's onActivityResult.
     */
    public static void showTeeTime(Fragment fragment, Post post) {
        fragment.startActivityForResult(postIntent(fragment.getActivity(), post), REQUEST_CODE);
    }

    /**
     * The result goes to the activity's onActivityResult, for callers that have no fragment.
     */
    public static void showTeeTime(Activity activity, Post post) {
        activity.startActivityForResult(postIntent(activity, post), REQUEST_CODE);
    }

    /** The post's tee time at its first tagged course, for the players the post still needs. */
    private static Intent postIntent(Context context, Post post) {
        // Uses the first tagged course. When the list is null or empty, course is null and the
        // course name and id extras are null.
        Course course = post.getTaggedCourses() != null && !post.getTaggedCourses().isEmpty()
                ? post.getTaggedCourses().get(0) : null;
        return new Intent(context, TeeTimeDetailsActivity.class)
                .putExtra("ARG_TEE_TIME", post.getTeeTime())
                .putExtra("ARG_POST_ID", post.getId())
                .putExtra("ARG_COURSE_NAME", course != null ? course.getName() : null)
                .putExtra("ARG_COURSE_ID", course != null ? course.getId() : null)
                .putExtra("ARG_COURSE_CITY", post.getCity())
                .putExtra("ARG_COURSE_STATE", post.getState())
                .putExtra("ARG_PLAYERS_NEEDED", post.getNumberOfPlayersNeeded());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.tee_time);

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it, together with its arguments.
        if (savedInstanceState == null) {
            // The whole extras bundle becomes the fragment's arguments, so any extra set by a
            // launcher reaches the fragment under the same key.
            getFragmentManager().beginTransaction()
                    .add(R.id.container, TeeTimeDetailsFragment.newInstance(getIntent().getExtras()), "TEE_TIME_DETAILS_FRAGMENT_TAG")
                    .commit();
        }
    }

    /**
     * Otto calls this for each PushedContent posted while the activity is registered on a bus.
     */
    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
