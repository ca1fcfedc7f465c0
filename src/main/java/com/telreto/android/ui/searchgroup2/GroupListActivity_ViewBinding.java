/*
 * Assigns GroupListActivity's groupsList from the android.R.id.list view on construction and
 * clears it on unbind.
 */
package com.telreto.android.ui.searchgroup2;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.ui.widget.CustomRecyclerView;

@SuppressWarnings("unchecked")
public class GroupListActivity_ViewBinding<T extends GroupListActivity> implements Unbinder {
  protected T target;

  public GroupListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the view is missing or is not a CustomRecyclerView, and names the field in the
    // message.
    target.groupsList = finder.findRequiredViewAsType(source, android.R.id.list, "field 'groupsList'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.groupsList = null;

    this.target = null;
  }
}
