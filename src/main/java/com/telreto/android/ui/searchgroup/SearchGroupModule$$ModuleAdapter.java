/*
 * Registers with Dagger's runtime how to build a SearchGroupPresenter from a SearchGroupModule.
 * getBindings adds one provides-binding under the presenter's key. That binding's attach resolves
 * the two interactor bindings, getDependencies reports them, and get passes their instances to the
 * module's providePresenter. The linker must call attach before get.
 */
package com.telreto.android.ui.searchgroup;

import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class SearchGroupModule$$ModuleAdapter extends ModuleAdapter<SearchGroupModule> {
  /**
   * The fragment's member injection is the only entry point this module declares.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.searchgroup.SearchGroupFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public SearchGroupModule$$ModuleAdapter() {
    super(SearchGroupModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, SearchGroupModule module) {
    // The module instance passed in here is the one whose view the presenter will receive.
    map.contributeProvidesBinding("com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SearchGroupPresenter> {
    private final SearchGroupModule module;
    private Binding<GroupsInteractor> interactor;
    private Binding<PlayersInteractor> playersInteractor;

    public ProvidePresenterProvidesAdapter(SearchGroupModule module) {
      // The last two strings name the module class and method that supply the value.
      super("com.telreto.android.ui.searchgroup.presenter.SearchGroupPresenter", false, "com.telreto.android.ui.searchgroup.SearchGroupModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Both interactors are looked up in the wider graph, since this module provides neither.
      interactor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", SearchGroupModule.class, getClass().getClassLoader());
      playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", SearchGroupModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // They are get-dependencies because get needs their instances to build the presenter.
      getBindings.add(interactor);
      getBindings.add(playersInteractor);
    }

    @Override
    public SearchGroupPresenter get() {
      // The interactor instances are fetched at call time and passed to providePresenter.
      return module.providePresenter(interactor.get(), playersInteractor.get());
    }
  }
}
