/*
 * Dagger 1 binding that constructs RewardListPresenter through its injected constructor, passing
 * in the instance from the PlayersInteractor binding. attach must run before get, since get reads
 * the binding that attach stores.
 */
package com.telreto.android.ui.playerprofile.rewards;

import com.telreto.android.interactor.PlayersInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RewardListPresenter$$InjectAdapter extends Binding<RewardListPresenter> {
  private Binding<PlayersInteractor> playersInteractor;

  public RewardListPresenter$$InjectAdapter() {
    super("com.telreto.android.ui.playerprofile.rewards.RewardListPresenter", "members/com.telreto.android.ui.playerprofile.rewards.RewardListPresenter", false, RewardListPresenter.class);
  }

  @Override
  public void attach(Linker linker) {
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", RewardListPresenter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The interactor goes into getBindings rather than injectMembersBindings because it is needed
    // to construct the presenter; no member injection is done.
    getBindings.add(playersInteractor);
  }

  @Override
  public RewardListPresenter get() {
    RewardListPresenter result = new RewardListPresenter(playersInteractor.get());
    return result;
  }

}
