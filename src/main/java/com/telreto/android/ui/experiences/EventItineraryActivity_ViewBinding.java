package com.telreto.android.ui.experiences;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class EventItineraryActivity_ViewBinding<T extends EventItineraryActivity> implements Unbinder {
  protected T target;

  public EventItineraryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = finder.findRequiredViewAsType(source, R.id.list_content, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.list = null;

    this.target = null;
  }
}
