/*
 * Registers the EditGroupModule provider with Dagger's linker under the EditGroupPresenter key,
 * and declares that the module injects the members of EditGroupFragment. The nested binding looks
 * up GroupsInteractor and TelreToPreferences in attach, reports them as dependencies so the linker
 * can check them, and in get passes their current values to providePresenter.
 */
package com.telreto.android.ui.editgroup;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.ui.editgroup.presenter.EditGroupPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class EditGroupModule$$ModuleAdapter extends ModuleAdapter<EditGroupModule> {
  /**
   * Keys with the members/ prefix name types whose fields are injected, here EditGroupFragment.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.editgroup.EditGroupFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EditGroupModule$$ModuleAdapter() {
    super(EditGroupModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, EditGroupModule module) {
    // Only one key is contributed, so EditGroupPresenter is the sole type this module adds to the
    // graph.
    map.contributeProvidesBinding("com.telreto.android.ui.editgroup.presenter.EditGroupPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Binding that provides the com.telreto.android.ui.editgroup.presenter.EditGroupPresenter
   * through {@link EditGroupModule#providePresenter}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<EditGroupPresenter> {
    private final EditGroupModule module;
    private Binding<GroupsInteractor> interactor;
    private Binding<TelreToPreferences> preferences;

    public ProvidePresenterProvidesAdapter(EditGroupModule module) {
      // The false argument marks the binding unscoped, so each get call builds a new presenter
      // rather than reusing one.
      super("com.telreto.android.ui.editgroup.presenter.EditGroupPresenter", false, "com.telreto.android.ui.editgroup.EditGroupModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // attach must run before get, because until then both dependency fields are null and get
      // would throw.
      interactor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", EditGroupModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", EditGroupModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(interactor);
      getBindings.add(preferences);
    }

    @Override public EditGroupPresenter get() {
      return module.providePresenter(interactor.get(), preferences.get());
    }
  }
}
