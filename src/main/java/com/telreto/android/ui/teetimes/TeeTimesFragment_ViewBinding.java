/*
 * Fills each view field of a TeeTimesFragment by id from the given source when constructed. unbind
 * sets those fields, and its own target, back to null.
 */
package com.telreto.android.ui.teetimes;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.CustomRecyclerView;

public class TeeTimesFragment_ViewBinding<T extends TeeTimesFragment> implements Unbinder {
  protected T target;

  public TeeTimesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails during binding, and
    // the quoted description names the field in the error.
    target.teeTimesList = finder.findRequiredViewAsType(source, android.R.id.list, "field 'teeTimesList'", CustomRecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loadingView = finder.findRequiredView(source, R.id.empty_progress, "field 'loadingView'");
    target.emptyView = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.textViewEmptyLocation = finder.findRequiredViewAsType(source, R.id.text_empty_tee_time_location, "field 'textViewEmptyLocation'", TextView.class);
    target.textViewEmptyTime = finder.findRequiredViewAsType(source, R.id.text_empty_tee_time_time, "field 'textViewEmptyTime'", TextView.class);
    target.buttonTryAgain = finder.findRequiredView(source, R.id.button_try_again, "field 'buttonTryAgain'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teeTimesList = null;
    target.refreshLayout = null;
    target.loadingView = null;
    target.emptyView = null;
    target.textViewEmptyLocation = null;
    target.textViewEmptyTime = null;
    target.buttonTryAgain = null;

    this.target = null;
  }
}
