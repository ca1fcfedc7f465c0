/*
 * Looks up the fragment's six views by id in the given source and stores them in its fields, and
 * unbind sets those fields back to null. The lookups require each view to be present, and the two
 * typed ones must match their class.
 */
package com.telreto.android.ui.searchgroup;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.CustomRecyclerView;

public class SearchGroupFragment_ViewBinding<T extends SearchGroupFragment> implements Unbinder {
  /**
   * This is cleared by unbind, which is how a second unbind is detected.
   */
  protected T target;

  public SearchGroupFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.groupsList = finder.findRequiredViewAsType(source, android.R.id.list, "field 'groupsList'", CustomRecyclerView.class);
    target.progressView = finder.findRequiredView(source, R.id.progress_loading, "field 'progressView'");
    target.buttonClearInput = finder.findRequiredView(source, R.id.button_clear_search, "field 'buttonClearInput'");
    target.editSearch = finder.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.emptyView = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.searchEmptyView = finder.findRequiredView(source, R.id.empty_search, "field 'searchEmptyView'");
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.groupsList = null;
    target.progressView = null;
    target.buttonClearInput = null;
    target.editSearch = null;
    target.emptyView = null;
    target.searchEmptyView = null;

    this.target = null;
  }
}
