package com.telreto.android.ui.playerprofile.rewards;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class RewardListActivity_ViewBinding<T extends RewardListActivity> implements Unbinder {
  protected T target;

  public RewardListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rewardList = finder.findRequiredViewAsType(source, R.id.list, "field 'rewardList'", RecyclerView.class);
    target.progressView = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.errorView = finder.findRequiredView(source, R.id.error, "field 'errorView'");
    target.textErrorView = finder.findRequiredViewAsType(source, R.id.text_error, "field 'textErrorView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.rewardList = null;
    target.progressView = null;
    target.errorView = null;
    target.textErrorView = null;

    this.target = null;
  }
}
