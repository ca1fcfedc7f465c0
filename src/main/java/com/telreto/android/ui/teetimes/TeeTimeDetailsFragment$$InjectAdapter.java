/*
 * Builds and fills TeeTimeDetailsFragment instances for Dagger's runtime-linked object graph.
 * attach resolves bindings by key for the interactor, the preferences and the analytics, plus a
 * members binding for BaseFragment. getDependencies reports all four as members-injection
 * dependencies, and injectMembers assigns the three fields and then delegates to the supertype
 * binding. attach must run before get or injectMembers, because the binding fields stay null until
 * then.
 */
package com.telreto.android.ui.teetimes;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TeeTimeDetailsFragment$$InjectAdapter extends Binding<TeeTimeDetailsFragment> {
  private Binding<TeeTimesInteractor> teeTimesInteractor;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;
  public TeeTimeDetailsFragment$$InjectAdapter() {
    // Registers under both the plain class key and its members/ key, and not as a singleton.
    super("com.telreto.android.ui.teetimes.TeeTimeDetailsFragment", "members/com.telreto.android.ui.teetimes.TeeTimeDetailsFragment", false, TeeTimeDetailsFragment.class);
  }
  @Override public void attach(Linker linker) {
    teeTimesInteractor = (Binding<TeeTimesInteractor>)linker.requestBinding("com.telreto.android.interactor.TeeTimesInteractor", TeeTimeDetailsFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>)linker.requestBinding("com.telreto.android.TelreToPreferences", TeeTimeDetailsFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>)linker.requestBinding("com.telreto.android.analytics.Analytics", TeeTimeDetailsFragment.class, getClass().getClassLoader());
    // The members/ key asks for BaseFragment's field injector rather than an instance provider, so
    // the parent class's own injected fields get filled as well.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", TeeTimeDetailsFragment.class, getClass().getClassLoader(), false, true);
  }
  /**
   * Nothing goes into the get set, because the fragment is built with its no-argument constructor
   * and needs no constructor arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(teeTimesInteractor);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }
  @Override public TeeTimeDetailsFragment get() {
    TeeTimeDetailsFragment result = new TeeTimeDetailsFragment();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(TeeTimeDetailsFragment object) {
    object.teeTimesInteractor = teeTimesInteractor.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // The parent's fields are filled last, after this class's three fields.
    supertype.injectMembers(object);
  }
}
