/*
 * Fills the four @BindView fields of a GroupListCardView on construction and clears them on
 * unbind. Each lookup is required, so a missing view ID fails when the binding is created. The
 * string argument names the field for that failure message.
 */
package com.telreto.android.ui.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class GroupListCardView_ViewBinding<T extends GroupListCardView> implements Unbinder {
  protected T target;

  public GroupListCardView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.textTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.buttonViewAll = finder.findRequiredViewAsType(source, R.id.button_view_all, "field 'buttonViewAll'", TextView.class);
    // The divider is only used as a plain View, so no type check is made for it.
    target.divider = finder.findRequiredView(source, R.id.button_divider, "field 'divider'");
    target.content = finder.findRequiredViewAsType(source, R.id.groups_list, "field 'content'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.buttonViewAll = null;
    target.divider = null;
    target.content = null;

    this.target = null;
  }
}
