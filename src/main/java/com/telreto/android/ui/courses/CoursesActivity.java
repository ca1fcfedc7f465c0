/*
 * Hosts CoursesListFragment in a container under a toolbar with an up button. The two static
 * starters fill the Intent differently: showAffiliateCourses passes a player plus a flag to show
 * selected courses, and showCourses passes a post. onCreate hands all extras to the fragment
 * unchanged. Pushed messages arrive through an Otto @Subscribe method and are shown as toasts.
 */
package com.telreto.android.ui.courses;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.squareup.otto.Subscribe;

public class CoursesActivity extends BaseActivity {

    private Toolbar toolbar;

    public static void showAffiliateCourses(Fragment fragment, Player affiliatePlayer) {
        Intent i = new Intent(fragment.getActivity(), CoursesActivity.class);
        i.putExtra("ARG_PLAYER", affiliatePlayer);
        i.putExtra("ARG_SHOW_SELECTED_COURSES", true);
        fragment.startActivity(i);
    }

    public static void showCourses(Context context, Post post) {
        Intent i = new Intent(context, CoursesActivity.class);
        i.putExtra("ARG_POST", post);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the affiliate route sets ARG_PLAYER, so only that route gets this title.
        if(getIntent().hasExtra("ARG_PLAYER")) {
            getSupportActionBar().setTitle("Affiliate Courses");
        }
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, CoursesListFragment.newInstance(getIntent().getExtras()),
                            "COURSES_FRAGMENT_TAG")
                    .commit();
        }
    }

    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }
}
