package com.telreto.android.ui.widget.hotdealreward;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<HotDealRewardCard>} implementation which injects
 * Dagger dependencies into the fields of {@code HotDealRewardCard}.
 */
public final class HotDealRewardCard$$InjectAdapter extends Binding<HotDealRewardCard> {

  /**
   * A null provide key and a "members/" key mean the graph never constructs the card. It only
   * fills fields when the card calls inject.
   */
  private Binding<HotDealRewardCardPresenter> presenter;

  public HotDealRewardCard$$InjectAdapter() {
    super(null, "members/com.telreto.android.ui.widget.hotdealreward.HotDealRewardCard", false, HotDealRewardCard.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    presenter = (Binding<HotDealRewardCardPresenter>) linker.requestBinding("com.telreto.android.ui.widget.hotdealreward.HotDealRewardCardPresenter", HotDealRewardCard.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get known dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
  }

  /**
   * Injects any member fields annotated with @Inject annotation.
   */
  @Override
  public void injectMembers(HotDealRewardCard object) {
    // The field gets whatever the presenter binding returns at the time inject runs.
    object.presenter = presenter.get();
  }

}
