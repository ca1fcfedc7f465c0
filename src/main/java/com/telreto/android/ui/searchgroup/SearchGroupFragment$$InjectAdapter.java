/*
 * Lets Dagger's runtime create and fill a SearchGroupFragment. attach resolves bindings for the
 * three injected fields and for BaseFragment's members, and getDependencies reports all four as
 * member-injection dependencies. injectMembers assigns the fields and then hands the object to the
 * BaseFragment binding. attach must run before get or injectMembers, since the binding fields stay
 * null until it does.
 */
package com.telreto.android.ui.searchgroup;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<SearchGroupFragment>} implementation which satisfies
 * Dagger's requirements for injecting an `SearchGroupFragment`.
 */
public final class SearchGroupFragment$$InjectAdapter extends Binding<SearchGroupFragment> {
  private Binding<SearchGroupPresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  /**
   * The plain key names the type itself and the "members/" key names field injection into it; the
   * class literal ties the binding to SearchGroupFragment.
   */
  public SearchGroupFragment$$InjectAdapter() {
    super("com.telreto.android.ui.searchgroup.SearchGroupFragment", "members/com.telreto.android.ui.searchgroup.SearchGroupFragment", false, SearchGroupFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<SearchGroupPresenter>) linker.requestBinding("com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenter", SearchGroupFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", SearchGroupFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", SearchGroupFragment.class, getClass().getClassLoader());
    // The "members/" key asks for field injection into BaseFragment rather than for a BaseFragment
    // instance, so the superclass's own @Inject fields get filled too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", SearchGroupFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the member-injection set because every one is used only while filling an
    // existing fragment's fields.
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchGroupFragment get() {
    // get uses the no-argument constructor, so the fields are empty until injectMembers fills
    // them.
    SearchGroupFragment result = new SearchGroupFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchGroupFragment object) {
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // The superclass fields are filled last, after this class's three fields.
    supertype.injectMembers(object);
  }

}
