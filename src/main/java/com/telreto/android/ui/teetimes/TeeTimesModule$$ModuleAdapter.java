/*
 * Describes TeeTimesModule to the Dagger graph: which class it may inject, that it is complete and
 * not a library, and a single provision of TeeTimesPresenter. getBindings registers
 * ProvidePresenterProvidesAdapter under the presenter key. That adapter resolves a
 * TeeTimesInteractor in attach and calls the module's providePresenter with it on every get.
 */
package com.telreto.android.ui.teetimes;

import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.ui.teetimes.presenter.TeeTimesPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Module adapter for {@code TeeTimesModule}.
 */
public final class TeeTimesModule$$ModuleAdapter extends ModuleAdapter<TeeTimesModule> {
  /**
   * Matches injects = TeeTimesFragment.class on the module, which permits members injection of the
   * fragment through this graph.
   */
  private static final String[] INJECTS = {
    "members/com.telreto.android.ui.teetimes.TeeTimesFragment",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public TeeTimesModule$$ModuleAdapter() {
    super(TeeTimesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, TeeTimesModule module) {
    map.contributeProvidesBinding("com.telreto.android.ui.teetimes.presenter.TeeTimesPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Provides an implementation of method in {@code TeeTimesModule} annotated with @Provides.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<TeeTimesPresenter> {
    private final TeeTimesModule module;
    private Binding<TeeTimesInteractor> interactor;

    public ProvidePresenterProvidesAdapter(TeeTimesModule module) {
      // The false marks the binding as not a singleton, so each request yields a new presenter.
      super("com.telreto.android.ui.teetimes.presenter.TeeTimesPresenter", false, "com.telreto.android.ui.teetimes.TeeTimesModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Links requested dependencies.
     */
    @Override public void attach(Linker linker) {
      interactor = (Binding<TeeTimesInteractor>) linker.requestBinding("com.telreto.android.interactor.TeeTimesInteractor", TeeTimesModule.class, getClass().getClassLoader());
    }

    /**
     * Adds the bindings needed to provide the presenter.
     */
    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // The interactor goes in get because it is an argument of providePresenter, not an injected
      // member.
      get.add(interactor);
    }

    @Override public TeeTimesPresenter get() {
      return module.providePresenter(interactor.get());
    }
  }
}
