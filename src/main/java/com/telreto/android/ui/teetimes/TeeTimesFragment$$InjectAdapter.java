/*
 * Dagger binding that builds and fills a TeeTimesFragment. attach must run first: it resolves
 * bindings for the presenter, preferences and analytics fields and for BaseFragment's own members.
 * getDependencies reports these so the graph links them. get or injectMembers then pulls a value
 * from each binding and assigns the fragment's non-private fields.
 */
package com.telreto.android.ui.teetimes;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.teetimes.presenter.TeeTimesPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TeeTimesFragment$$InjectAdapter extends Binding<TeeTimesFragment> {
  private Binding<TeeTimesPresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  /** Creates a new binding to {@code TeeTimesFragment}. */
  public TeeTimesFragment$$InjectAdapter() {
    // Registered under both the plain key and the members/ key. The false marks it as not a
    // singleton, so each get builds a new fragment.
    super("com.telreto.android.ui.teetimes.TeeTimesFragment", "members/com.telreto.android.ui.teetimes.TeeTimesFragment", false, TeeTimesFragment.class);
  }

  /**
   * Links requested dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    presenter = (Binding<TeeTimesPresenter>) linker.requestBinding("com.telreto.android.ui.teetimes.presenter.TeeTimesPresenter", TeeTimesFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TeeTimesFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", TeeTimesFragment.class, getClass().getClassLoader());
    // mustHaveInjections false lets BaseFragment resolve even if it declares no injected members
    // of its own.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", TeeTimesFragment.class, getClass().getClassLoader(), /* mustHaveInjections */ false, /* library */ true);
  }

  /**
   * Adds the bindings needed to inject the members of {@code TeeTimesFragment}.
   */
  @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
    // All four go in injectMembers and none in get, because the fragment is built with its
    // no-argument constructor and needs nothing to be constructed.
    injectMembers.add(presenter);
    injectMembers.add(preferences);
    injectMembers.add(analytics);
    injectMembers.add(supertype);
  }

  /**
   * Returns a fully injected instance of TeeTimesFragment.
   */
  @Override public TeeTimesFragment get() {
    TeeTimesFragment result = new TeeTimesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated members in the given instance.
   */
  @Override public void injectMembers(TeeTimesFragment object) {
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // The subclass fields are assigned before BaseFragment's members are injected.
    supertype.injectMembers(object);
  }
}
