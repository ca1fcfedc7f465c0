/*
 * Registers the EditPostModule provider with Dagger's linker under the EditPostPresenter key, and
 * declares that the module injects EditPostFragment's members. The nested binding resolves
 * PostsInteractor and NetworkTaskController in attach, lists both as dependencies for the linker's
 * checks, and hands their values to providePresenter on every get.
 */
package com.telreto.android.ui.editpost;

import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.editpost.presenter.EditPostPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class EditPostModule$$ModuleAdapter extends ModuleAdapter<EditPostModule> {
  private static final String[] INJECTS = { "members/com.telreto.android.ui.editpost.EditPostFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EditPostModule$$ModuleAdapter() {
    // Complete and not a library, so linking fails unless PostsInteractor and
    // NetworkTaskController resolve from this module or TelreToModule's graph.
    super(EditPostModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, EditPostModule module) {
    // EditPostPresenter is the only key this module contributes to the graph.
    map.contributeProvidesBinding("com.telreto.android.ui.editpost.presenter.EditPostPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Binding that provides the com.telreto.android.ui.editpost.presenter.EditPostPresenter
   * through {@link EditPostModule#providePresenter}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<EditPostPresenter> {
    private final EditPostModule module;
    private Binding<PostsInteractor> interactor;
    private Binding<NetworkTaskController> networkTasksController;

    public ProvidePresenterProvidesAdapter(EditPostModule module) {
      // The false argument leaves the binding unscoped, so each get call creates a separate
      // presenter.
      super("com.telreto.android.ui.editpost.presenter.EditPostPresenter", false, "com.telreto.android.ui.editpost.EditPostModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Both lookups pass EditPostModule as the requesting class, so linker errors name this
      // module.
      interactor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", EditPostModule.class, getClass().getClassLoader());
      networkTasksController = (Binding<NetworkTaskController>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskController", EditPostModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing both bindings lets the linker resolve and validate them before get is first
      // called, and get needs attach to have filled both fields.
      getBindings.add(interactor);
      getBindings.add(networkTasksController);
    }

    @Override public EditPostPresenter get() {
      return module.providePresenter(interactor.get(), networkTasksController.get());
    }
  }
}
