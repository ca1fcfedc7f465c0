/*
 * Dagger module adapter for GroupModule: it declares GroupFragment as the only injectable type
 * and, in getBindings, registers a provides binding for GroupPresenter under its class-name key.
 * That binding resolves preferences, analytics and the three interactors when linked, lists them
 * as provision dependencies, and in get fetches each one and passes them to
 * GroupModule.providePresenter.
 */
package com.telreto.android.ui.group;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.group.presenter.GroupPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class GroupModule$$ModuleAdapter extends ModuleAdapter<GroupModule> {
  /**
   * Uses the members key form, matching the injects list on the GroupModule annotation.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.group.GroupFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public GroupModule$$ModuleAdapter() {
    super(GroupModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, GroupModule module) {
    // Each call makes a new provides binding that holds the given module instance, so the
    // presenter is built from that module's view.
    map.contributeProvidesBinding("com.telreto.android.ui.group.presenter.GroupPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<GroupPresenter> {
    private final GroupModule module;
    private Binding<TelreToPreferences> preferences;
    private Binding<Analytics> analytics;
    private Binding<GroupsInteractor> groupsInteractor;
    private Binding<ConversationsInteractor> conversationsInteractor;
    private Binding<PlayersInteractor> playersInteractor;

    public ProvidePresenterProvidesAdapter(GroupModule module) {
      // The true flag marks the binding as a singleton, matching the Singleton annotation on
      // providePresenter, and the two strings name the module class and method.
      super("com.telreto.android.ui.group.presenter.GroupPresenter", true, "com.telreto.android.ui.group.GroupModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", GroupModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", GroupModule.class, getClass().getClassLoader());
      groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", GroupModule.class, getClass().getClassLoader());
      conversationsInteractor = (Binding<ConversationsInteractor>) linker.requestBinding("com.telreto.android.interactor.ConversationsInteractor", GroupModule.class, getClass().getClassLoader());
      playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GroupModule.class, getClass().getClassLoader());
    }

    /**
     * These bindings are needed to call the provider method, so they go in getBindings and none go
     * in the members-injection set.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      getBindings.add(analytics);
      getBindings.add(groupsInteractor);
      getBindings.add(conversationsInteractor);
      getBindings.add(playersInteractor);
    }

    @Override public GroupPresenter get() {
      // Argument order follows providePresenter's parameter list: preferences, analytics, groups,
      // conversations, then players.
      return module.providePresenter(preferences.get(), analytics.get(), groupsInteractor.get(), conversationsInteractor.get(), playersInteractor.get());
    }
  }
}
