/*
 * Dagger 1 binding that builds PlayerListFragment with its no-argument constructor and fills its
 * preferences, analytics and event bus fields. attach looks up those three bindings plus the
 * members binding of BaseFragment, and getDependencies lists all four as member-injection
 * dependencies. injectMembers sets this class's fields first, then lets the BaseFragment binding
 * fill the inherited ones on the same object. attach must run before get or injectMembers.
 */
package com.telreto.android.ui.players;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PlayerListFragment$$InjectAdapter extends Binding<PlayerListFragment> {
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public PlayerListFragment$$InjectAdapter() {
    super("com.telreto.android.ui.players.PlayerListFragment", "members/com.telreto.android.ui.players.PlayerListFragment", false, PlayerListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PlayerListFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PlayerListFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PlayerListFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of BaseFragment, not for a way to create
    // one.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", PlayerListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PlayerListFragment get() {
    PlayerListFragment result = new PlayerListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayerListFragment object) {
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }
}
