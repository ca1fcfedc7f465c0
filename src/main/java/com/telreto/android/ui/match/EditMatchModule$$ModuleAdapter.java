/*
 * Exposes EditMatchModule to a Dagger 1 graph: the constructor declares that the module injects
 * EditMatchFragment and has no includes or static injections, and getBindings registers one
 * provider for EditMatchPresenter. That provider resolves the places interactor and network task
 * controller in attach, reports them as get-bindings, and on each get calls the module's
 * providePresenter with their current values, so attach must run first.
 */
package com.telreto.android.ui.match;

import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.match.presenter.EditMatchPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class EditMatchModule$$ModuleAdapter extends ModuleAdapter<EditMatchModule> {
  private static final String[] INJECTS = { "members/com.telreto.android.ui.match.EditMatchFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EditMatchModule$$ModuleAdapter() {
    super(com.telreto.android.ui.match.EditMatchModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, EditMatchModule module) {
    // The key string must match the one EditMatchFragment's injector requests, or the presenter
    // field cannot be resolved.
    map.contributeProvidesBinding("com.telreto.android.ui.match.presenter.EditMatchPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<EditMatchPresenter> {
    private final EditMatchModule module;
    private Binding<GooglePlacesInteractor> placesInteractor;
    private Binding<NetworkTaskController> networkTaskController;

    public ProvidePresenterProvidesAdapter(EditMatchModule module) {
      super("com.telreto.android.ui.match.presenter.EditMatchPresenter", false, "com.telreto.android.ui.match.EditMatchModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      placesInteractor = (Binding<GooglePlacesInteractor>) linker.requestBinding("com.telreto.android.interactor.places.GooglePlacesInteractor", com.telreto.android.ui.match.EditMatchModule.class, getClass().getClassLoader());
      networkTaskController = (Binding<NetworkTaskController>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskController", com.telreto.android.ui.match.EditMatchModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(placesInteractor);
      getBindings.add(networkTaskController);
    }

    @Override
    public EditMatchPresenter get() {
      // Nothing here keeps the result, so each get call invokes providePresenter again with this
      // fragment's module.
      return module.providePresenter(placesInteractor.get(), networkTaskController.get());
    }
  }
}
