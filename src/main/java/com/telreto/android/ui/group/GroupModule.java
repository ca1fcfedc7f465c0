/*
 * Dagger module that builds the group screen's GroupPresenter around a GroupView given when the
 * module is created. providePresenter wires that view to the groups, players and conversations
 * interactors.
 */
package com.telreto.android.ui.group;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.group.presenter.GroupPresenter;
import com.telreto.android.ui.group.presenter.GroupPresenterImpl;
import com.telreto.android.ui.group.presenter.GroupView;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Extends the TelreToModule graph and may inject only GroupFragment.
 */
@dagger.Module(
    addsTo = TelreToModule.class,
    injects = { GroupFragment.class }
)
public class GroupModule {
  // Supplied by whoever creates the module and passed unchanged to every presenter this module
  // builds.
  private final GroupView groupView;

  public GroupModule(GroupView groupView) {
    this.groupView = groupView;
  }

  @Provides
  @Singleton
  public GroupPresenter providePresenter(TelreToPreferences preferences, Analytics analytics,
                                         GroupsInteractor groupsInteractor, ConversationsInteractor interactor,
                                         PlayersInteractor playersInteractor) {
    // Singleton scope means one presenter per graph built from this module, so every injection
    // point shares it.
    return new GroupPresenterImpl(groupView, groupsInteractor, playersInteractor, interactor);
  }
}
