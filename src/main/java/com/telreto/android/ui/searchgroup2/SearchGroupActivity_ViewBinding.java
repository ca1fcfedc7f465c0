/*
 * Assigns SearchGroupActivity's content view, progress view and two GroupListCardView cards by id
 * on construction, and clears all four fields on unbind.
 */
package com.telreto.android.ui.searchgroup2;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.GroupListCardView;

@SuppressWarnings("unchecked")
public class SearchGroupActivity_ViewBinding<T extends SearchGroupActivity> implements Unbinder {
  protected T target;

  public SearchGroupActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if its id is missing. contentView and progressView are taken as plain
    // views with no type check, unlike the two cards below.
    target.contentView = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.progressView = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    // These two are checked as GroupListCardView, so a different view type under either id fails
    // here with the field named in the message.
    target.popularGroupsCard = finder.findRequiredViewAsType(source, R.id.popular_groups_card, "field 'popularGroupsCard'", GroupListCardView.class);
    target.newGroupsCard = finder.findRequiredViewAsType(source, R.id.new_groups_card, "field 'newGroupsCard'", GroupListCardView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentView = null;
    target.progressView = null;
    target.popularGroupsCard = null;
    target.newGroupsCard = null;

    this.target = null;
  }
}
