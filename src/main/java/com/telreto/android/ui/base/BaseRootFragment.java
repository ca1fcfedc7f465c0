/*
 * Base for root fragments that wires an optional swipe-to-refresh view, ties the event bus to the
 * started state and offers helpers for list and grid screens. The three injected fields are set by
 * the matching inject adapter, which also runs BaseFragment member injection. The refresh view
 * found in onViewCreated is shared by the refresh setup, enable and reset code, and onDestroy
 * drops any pending reset through the handler.
 */
package com.telreto.android.ui.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.main.MainActivity;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public abstract class BaseRootFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener {

  @Inject protected Bus eventBus;
  @Inject protected TelreToPreferences preferences;
  @Inject protected Analytics analytics;
  /**
   * Bound to the main looper, so posted runnables run on the UI thread where view calls are
   * allowed.
   */
  protected Handler handler = new Handler(Looper.getMainLooper());
  protected SwipeRefreshLayout refreshLayout;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
    // The layout may lack the refresh view, so the listener and colors are wired only when it
    // exists.
    if (refreshLayout != null) setupRefreshLayout();
  }

  @Override public void onStart() {
    super.onStart();
    // Registration in onStart pairs with unregister in onStop, so bus events reach the fragment
    // only while it is started.
    eventBus.register(this);
  }

  @Override public void onStop() {
    eventBus.unregister(this);
    super.onStop();
  }

  @Override public void onRefresh() {
    // The spinner is cleared after a fixed 2000 ms, whatever work the subclass started.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        refreshLayout.setRefreshing(false);
      }
    }, 2000);
  }

  @Override public void onDestroy() {
    // Passing null removes every pending runnable, so a reset posted in onRefresh cannot touch the
    // view after destroy.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  protected MainActivity getMainActivity() {
    // The host must be a MainActivity; any other activity makes this cast throw
    // ClassCastException.
    return (MainActivity) getActivity();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  protected void setupRefreshLayout() {
    refreshLayout.setColorSchemeResources(R.color.accent);
    refreshLayout.setOnRefreshListener(this);
  }

  protected void setRefreshEnabled(boolean enabled) {
    refreshLayout.setEnabled(enabled);
  }

  // region Menu

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean status;
    switch (item.getItemId()) {
      // Home tapped on Action Bar
      case android.R.id.home:
        ((MainActivity) getActivity()).openDrawer();
        status = true;
        break;
      default:
        status = super.onOptionsItemSelected(item);
        break;
    }
    return status;
  }

  // endregion

  /**
   * Returns the first visible item position of the given RecyclerView.
   *
   * @param recyclerView target RecyclerView for checking
   * @return first visible item position
   */
  protected int getFirstVisiblePosition(RecyclerView recyclerView) {
    int firstVisiblePosition = 0;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    try {
      if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        // Staggered grids report one first position per span; the value from span 0 is returned,
        // so spans {4, 5} give 4.
        int[] firstVisibleItemPositions =
            new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        firstVisiblePosition = firstVisibleItemPositions[0];
      } else {
        // Other layout managers, including a null one, reach this exception, which the
        // NullPointerException catch does not absorb.
        throw new IllegalStateException("Not supported layout manager");
      }
    } catch (NullPointerException e) {
      // fall back to position 0
    }
    return firstVisiblePosition;
  }

  /**
   * Number of columns in grid fragments
   *
   * @return number of columns
   */
  protected int getColumnCount() {
    // The flag is true only for the normal screen size bucket; normal in portrait gives 1 column
    // and anything else gives 2, so large in portrait gives 2.
    boolean isTablet = (getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        && isTablet) {
      return 1;
    } else {
      return 2;
    }
  }

}
