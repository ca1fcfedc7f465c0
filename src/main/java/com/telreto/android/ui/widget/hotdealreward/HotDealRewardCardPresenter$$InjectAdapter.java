package com.telreto.android.ui.widget.hotdealreward;

import com.telreto.android.interactor.PlayersInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<HotDealRewardCardPresenter>} implementation which creates
 * new instances through the injectable constructor.
 */
public final class HotDealRewardCardPresenter$$InjectAdapter extends Binding<HotDealRewardCardPresenter> {

  private Binding<PlayersInteractor> playersInteractor;

  public HotDealRewardCardPresenter$$InjectAdapter() {
    // The false flag marks this binding unscoped, so each get builds a new presenter and each card
    // gets its own.
    super("com.telreto.android.ui.widget.hotdealreward.HotDealRewardCardPresenter", "members/com.telreto.android.ui.widget.hotdealreward.HotDealRewardCardPresenter", false, HotDealRewardCardPresenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", HotDealRewardCardPresenter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get known dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The interactor is listed under getBindings because it feeds the constructor, not fields.
    getBindings.add(playersInteractor);
  }

  /**
   * Returns a fully-initialized instance of {@code HotDealRewardCardPresenter}.
   */
  @Override
  public HotDealRewardCardPresenter get() {
    // The constructor is the only injection point; no member injection follows.
    HotDealRewardCardPresenter result = new HotDealRewardCardPresenter(playersInteractor.get());
    return result;
  }

}
