/*
 * Fills the fragment's three view fields from the source at construction and clears them in
 * unbind. The required lookups fail when a view is missing.
 */
package com.telreto.android.ui.experiences;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.CustomRecyclerView;

public class ExperiencesFragment_ViewBinding<T extends ExperiencesFragment> implements Unbinder {
  protected T target;

  public ExperiencesFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.listView = finder.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", CustomRecyclerView.class);
    target.emptyView = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.progressView = finder.findRequiredView(source, R.id.empty_progress, "field 'progressView'");
  }

  @Override public void unbind() {
    T target = this.target;
    // Clearing target makes a second unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.emptyView = null;
    target.progressView = null;

    // After this, the binding holds no reference to the fragment.
    this.target = null;
  }
}
