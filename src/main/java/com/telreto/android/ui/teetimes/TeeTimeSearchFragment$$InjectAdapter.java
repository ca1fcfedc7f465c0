/*
 * Supplies TeeTimeSearchFragment instances to Dagger's object graph and fills their injected
 * fields. attach resolves bindings through the Linker for the preferences, places interactor and
 * analytics, plus the members binding of BaseFragment. getDependencies reports all four as
 * members-injection dependencies. get constructs a fragment and passes it to injectMembers, which
 * assigns the three fields and then delegates to the supertype binding. attach must run before get
 * or injectMembers, because the binding fields stay null until then.
 */
package com.telreto.android.ui.teetimes;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TeeTimeSearchFragment$$InjectAdapter extends Binding<TeeTimeSearchFragment> {
  private Binding<TelreToPreferences> preferences;
  private Binding<GooglePlacesInteractor> placesInteractor;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  public TeeTimeSearchFragment$$InjectAdapter() {
    // Registers under both the provider key and the members/ key. False marks the binding as not a
    // singleton, so each get builds a new fragment.
    super("com.telreto.android.ui.teetimes.TeeTimeSearchFragment", "members/com.telreto.android.ui.teetimes.TeeTimeSearchFragment", false, TeeTimeSearchFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TeeTimeSearchFragment.class, getClass().getClassLoader());
    placesInteractor = (Binding<GooglePlacesInteractor>) linker.requestBinding("com.telreto.android.interactor.places.GooglePlacesInteractor", TeeTimeSearchFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", TeeTimeSearchFragment.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into BaseFragment, not for a way to construct
    // one.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", TeeTimeSearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(placesInteractor);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TeeTimeSearchFragment get() {
    TeeTimeSearchFragment result = new TeeTimeSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TeeTimeSearchFragment object) {
    object.preferences = preferences.get();
    object.placesInteractor = placesInteractor.get();
    object.analytics = analytics.get();
    // Runs after this class's own fields are set, so the BaseFragment fields are filled on the
    // same instance too.
    supertype.injectMembers(object);
  }
}
