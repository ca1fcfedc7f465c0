/*
 * Dagger 1 binding that builds EditGroupFragment and fills its injected fields. attach must run
 * first: it asks the Linker for the presenter, preferences and analytics bindings, plus the
 * members binding of BaseFragment. getDependencies reports all four as member-injection
 * dependencies so the graph can check and link them. get creates a fragment with the no-argument
 * constructor and injects it. injectMembers assigns the three fields from their bindings and then
 * lets the BaseFragment binding inject the inherited members.
 */
package com.telreto.android.ui.editgroup;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.editgroup.presenter.EditGroupPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a member injection and a class injection.
 * Member injection of the superclass is delegated to the superclass binding.
 */
public final class EditGroupFragment$$InjectAdapter extends Binding<EditGroupFragment> {
  private Binding<EditGroupPresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  /**
   * The provide key is the class name, and the members key is that name with a "members/" prefix.
   * false marks the binding as not a singleton.
   */
  public EditGroupFragment$$InjectAdapter() {
    super("com.telreto.android.ui.editgroup.EditGroupFragment", "members/com.telreto.android.ui.editgroup.EditGroupFragment", false, EditGroupFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<EditGroupPresenter>) linker.requestBinding("com.telreto.android.ui.editgroup.presenter.EditGroupPresenter", EditGroupFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", EditGroupFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", EditGroupFragment.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's member injector, not an instance of
    // BaseFragment.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", EditGroupFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EditGroupFragment get() {
    EditGroupFragment result = new EditGroupFragment();
    // A fragment made with new elsewhere, as newInstance does, gets these fields only when
    // fragmentGraph.inject runs in onCreate.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditGroupFragment object) {
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // Superclass injection runs after this class's own three fields are set.
    supertype.injectMembers(object);
  }

}
