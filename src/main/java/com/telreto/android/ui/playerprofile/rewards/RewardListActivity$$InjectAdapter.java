/*
 * Dagger 1 binding that builds a RewardListActivity and fills its injected fields. attach looks up
 * the presenter binding and the members-injection binding of BaseActivity, and getDependencies
 * reports both as member-injection dependencies. injectMembers sets the presenter and then hands
 * the same object to the base-class binding. attach must run before get or injectMembers, since
 * both read the bindings it stores.
 */
package com.telreto.android.ui.playerprofile.rewards;

import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RewardListActivity$$InjectAdapter extends Binding<RewardListActivity> {
  private Binding<RewardListPresenter> presenter;
  private Binding<BaseActivity> supertype;

  public RewardListActivity$$InjectAdapter() {
    super("com.telreto.android.ui.playerprofile.rewards.RewardListActivity", "members/com.telreto.android.ui.playerprofile.rewards.RewardListActivity", false, RewardListActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<RewardListPresenter>) linker.requestBinding("com.telreto.android.ui.playerprofile.rewards.RewardListPresenter", RewardListActivity.class, getClass().getClassLoader());
    // The "members/" key asks for field injection of BaseActivity rather than for a way to
    // construct one, so the inherited injected fields get filled too.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", RewardListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RewardListActivity get() {
    RewardListActivity result = new RewardListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RewardListActivity object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }
}
