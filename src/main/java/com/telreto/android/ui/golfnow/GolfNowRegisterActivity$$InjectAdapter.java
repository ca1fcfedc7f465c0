/*
 * Supplies GolfNowRegisterActivity instances and fills their injected fields through Dagger's
 * linker. attach resolves one binding each for the preferences, the players interactor and the
 * analytics object, plus BaseActivity's members binding. getDependencies reports all four as
 * members-injection needs, and get or injectMembers then read from them. The binding fields stay
 * null until attach has run, so the linker must call it first.
 */
package com.telreto.android.ui.golfnow;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GolfNowRegisterActivity$$InjectAdapter extends Binding<GolfNowRegisterActivity> {
  private Binding<TelreToPreferences> preferences;
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<Analytics> analytics;
  private Binding<BaseActivity> supertype;

  public GolfNowRegisterActivity$$InjectAdapter() {
    // The first key is used to provide instances and the "members/" key to inject fields into
    // them; false marks the binding as not a singleton.
    super("com.telreto.android.ui.golfnow.GolfNowRegisterActivity", "members/com.telreto.android.ui.golfnow.GolfNowRegisterActivity", false, GolfNowRegisterActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", GolfNowRegisterActivity.class, getClass().getClassLoader());
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GolfNowRegisterActivity.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", GolfNowRegisterActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", GolfNowRegisterActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GolfNowRegisterActivity get() {
    GolfNowRegisterActivity result = new GolfNowRegisterActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GolfNowRegisterActivity object) {
    object.preferences = preferences.get();
    object.playersInteractor = playersInteractor.get();
    object.analytics = analytics.get();
    // The supertype binding runs after the three fields so BaseActivity's own injected fields are
    // filled on the same object.
    supertype.injectMembers(object);
  }

}
