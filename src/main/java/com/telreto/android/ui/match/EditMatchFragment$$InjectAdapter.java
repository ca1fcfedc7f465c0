/*
 * Supplies EditMatchFragment instances to a Dagger 1 object graph and fills their injected fields.
 * The linker first calls attach to resolve bindings for the presenter, the preferences and the
 * BaseFragment members binding. getDependencies reports them, and get or injectMembers then read
 * them, so attach must run before either.
 */
package com.telreto.android.ui.match;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.match.presenter.EditMatchPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EditMatchFragment$$InjectAdapter extends Binding<EditMatchFragment> {
  private Binding<EditMatchPresenter> presenter;
  private Binding<TelreToPreferences> preferences;
  private Binding<BaseFragment> supertype;

  public EditMatchFragment$$InjectAdapter() {
    super("com.telreto.android.ui.match.EditMatchFragment", "members/com.telreto.android.ui.match.EditMatchFragment", false, EditMatchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<EditMatchPresenter>) linker.requestBinding("com.telreto.android.ui.match.presenter.EditMatchPresenter", EditMatchFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", EditMatchFragment.class, getClass().getClassLoader());
    // The "members/" key asks for the injector of BaseFragment's own fields rather than a provider
    // of BaseFragment instances, so the superclass's injected fields are filled too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", EditMatchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EditMatchFragment get() {
    EditMatchFragment result = new EditMatchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditMatchFragment object) {
    object.presenter = presenter.get();
    object.preferences = preferences.get();
    // This class's two fields are set first, then BaseFragment's fields through the supertype
    // binding.
    supertype.injectMembers(object);
  }

}
