/*
 * Opens the tee-time search screen and hosts a TeeTimeSearchFragment in it. Each static launcher
 * builds an Intent whose extras set the starting state: prefilled search params, a course, or a
 * request to search at once. Each launcher starts the Intent either plainly or for a result.
 * onCreate passes the whole extras bundle to the fragment. The toolbar's Up button finishes the
 * activity, and pushed messages from the Otto bus go to the inherited messageToastHelper.
 */
package com.telreto.android.ui.teetimes;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.data.TeeTimeSearchParams;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Post;
import com.squareup.otto.Subscribe;

public class TeeTimeSearchActivity extends BaseActivity {

    /**
     * On recreation this is found again by tag instead of being created anew.
     */
    private TeeTimeSearchFragment teeTimeSearchFragment;

    /**
     * Adds no extras, so getIntent().getExtras() returns null and the fragment is built from a
     * null bundle.
     */
    public static void show(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimeSearchActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void show(Context context, Post post) {
        Intent intent = new Intent(context, TeeTimeSearchActivity.class);
        // The post is converted to search params, and the search is asked to start right away.
        TeeTimeSearchParams searchParams = TeeTimeSearchParams.fromPost(post);
        intent.putExtra("ARG_SEARCH_PARAMS", searchParams);
        intent.putExtra("ARG_START_SEARCH", true);
        context.startActivity(intent);
    }

    public static void showHotDeals(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimeSearchActivity.class);
        TeeTimeSearchParams searchParams = new TeeTimeSearchParams();
        // These are new params with only the price filter set to 1; both hot-deal launchers build
        // the same params and differ only in whether a fragment or an activity receives the
        // result.
        searchParams.setPriceFilter(1);
        intent.putExtra("ARG_SEARCH_PARAMS", searchParams);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void showHotDeals(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TeeTimeSearchActivity.class);
        TeeTimeSearchParams searchParams = new TeeTimeSearchParams();
        searchParams.setPriceFilter(1);
        intent.putExtra("ARG_SEARCH_PARAMS", searchParams);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the course under its own key with no search params, and is started without a result.
     */
    public static void show(Activity activity, Course course) {
        Intent intent = new Intent(activity, TeeTimeSearchActivity.class);
        intent.putExtra("ARG_COURSE", course);
        activity.startActivity(intent);
    }

    public static void show(Activity activity, TeeTimeSearchParams searchParams, boolean startSearch, boolean fromDeepLink) {
        Intent intent = new Intent(activity, TeeTimeSearchActivity.class);
        intent.putExtra("ARG_SEARCH_PARAMS", searchParams);
        intent.putExtra("ARG_START_SEARCH", startSearch);
        intent.putExtra("ARG_FROM_DEEP_LINK", fromDeepLink);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tee_time_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the FragmentManager restores the fragment it already holds, so adding here
        // again would put a duplicate in the container.
        if (savedInstanceState == null) {
            teeTimeSearchFragment = TeeTimeSearchFragment.newInstance(getIntent().getExtras());
            getFragmentManager().beginTransaction()
                    .add(R.id.container, teeTimeSearchFragment, "TEE_TIME_BOOK_FRAGMENT_TAG").commit();
        } else {
            // The tag must match the one used when adding, or this lookup returns null.
            teeTimeSearchFragment = (TeeTimeSearchFragment) getFragmentManager()
                    .findFragmentByTag("TEE_TIME_BOOK_FRAGMENT_TAG");
        }
    }

    /**
     * Otto calls this for each PushedContent posted while this activity is registered with the
     * bus.
     */
    @Subscribe
    public void handlePushedMessage(PushedContent pushedContent) {
        messageToastHelper.show(pushedContent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen and returns to whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
