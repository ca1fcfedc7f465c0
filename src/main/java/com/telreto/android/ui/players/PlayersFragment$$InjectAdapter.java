/*
 * Dagger members-injection binding for PlayersFragment. attach looks up one binding for each of
 * the five injected fields and one for the BaseFragment supertype, and getDependencies reports all
 * six to the linker. injectMembers copies each binding's value into the fragment's package-visible
 * fields, then passes the object to the supertype binding. get builds a fresh fragment with the
 * no-argument constructor and injects it. attach must run before get or injectMembers, since the
 * binding fields stay null until then.
 */
package com.telreto.android.ui.players;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.players.presenter.PlayersPresenter;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@link PlayersFragment}'s members.
 */
public final class PlayersFragment$$InjectAdapter extends Binding<PlayersFragment> {
  private Binding<PlayersPresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<Bus> eventBus;
  private Binding<ConnectivityTracker> connectivityTracker;
  private Binding<BaseFragment> supertype;

  public PlayersFragment$$InjectAdapter() {
    // The first key provides the type and the second, with the members/ prefix, injects its
    // fields; false marks the binding as non-singleton, so each get call returns a new fragment.
    super("com.telreto.android.ui.players.PlayersFragment", "members/com.telreto.android.ui.players.PlayersFragment", false, PlayersFragment.class);
  }

  /**
   * Links the bindings of the injected members and the supertype.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    presenter = (Binding<PlayersPresenter>) linker.requestBinding("com.telreto.android.ui.players.presenter.PlayersPresenter", PlayersFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PlayersFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PlayersFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PlayersFragment.class, getClass().getClassLoader());
    connectivityTracker = (Binding<ConnectivityTracker>) linker.requestBinding("com.telreto.android.misc.ConnectivityTracker", PlayersFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members key so that BaseFragment's own injected fields are
    // filled as well.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", PlayersFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the members-injection dependencies of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings go into the members-injection set, and getBindings is left untouched
    // because nothing is injected through the constructor.
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(connectivityTracker);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PlayersFragment get() {
    PlayersFragment result = new PlayersFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayersFragment object) {
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    object.eventBus = eventBus.get();
    object.connectivityTracker = connectivityTracker.get();
    // The subclass fields are set first; the supertype binding then injects BaseFragment's members
    // into the same object.
    supertype.injectMembers(object);
  }

}
