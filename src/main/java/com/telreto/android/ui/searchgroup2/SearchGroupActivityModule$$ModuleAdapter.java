/*
 * Dagger 1 adapter for SearchGroupActivityModule. It lists SearchGroupActivity as the module's
 * only injection target and contributes one binding, keyed by SearchGroupPresenter. That binding
 * looks up a GroupsInteractor in attach and, on each get, passes it to providePresenter. newModule
 * creates the module instance that the binding holds and calls.
 */
package com.telreto.android.ui.searchgroup2;

import com.telreto.android.interactor.GroupsInteractor;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Module adapter for {@link SearchGroupActivityModule}.
 */
public final class SearchGroupActivityModule$$ModuleAdapter extends ModuleAdapter<SearchGroupActivityModule> {
  /**
   * members/ keys of the classes this module can inject, matching the injects attribute on the
   * module.
   */
  private static final String[] INJECTS = {
      "members/com.telreto.android.ui.searchgroup2.SearchGroupActivity",
  };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public SearchGroupActivityModule$$ModuleAdapter() {
    // Overrides false, complete true and library false, which are the @Module defaults, since the
    // annotation sets none of them.
    super(SearchGroupActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true,  false);
  }

  @Override
  public SearchGroupActivityModule newModule() {
    return new SearchGroupActivityModule();
  }

  @Override
  public void getBindings(BindingsGroup map, SearchGroupActivityModule module) {
    // Registered under the presenter's class name, the key that a request for a
    // SearchGroupPresenter resolves to.
    map.contributeProvidesBinding("com.telreto.android.ui.searchgroup2.SearchGroupPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * Provides {@link SearchGroupPresenter} by calling
   * {@link SearchGroupActivityModule#providePresenter}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SearchGroupPresenter> {
    private final SearchGroupActivityModule module;
    private Binding<GroupsInteractor> groupsInteractor;

    public ProvidePresenterProvidesAdapter(SearchGroupActivityModule module) {
      // Not a singleton; the module class and method names identify where the binding comes from.
      super("com.telreto.android.ui.searchgroup2.SearchGroupPresenter", false, "com.telreto.android.ui.searchgroup2.SearchGroupActivityModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", SearchGroupActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Goes into getBindings rather than the members set, because the interactor is passed to
      // providePresenter as an argument.
      getBindings.add(groupsInteractor);
    }

    @Override
    public SearchGroupPresenter get() {
      // Calls the module on every get, so each injection receives a new SearchGroupPresenter built
      // on the GroupsInteractor the graph supplies.
      return module.providePresenter(groupsInteractor.get());
    }
  }
}
