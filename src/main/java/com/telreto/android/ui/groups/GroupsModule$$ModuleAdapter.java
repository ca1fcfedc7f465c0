/*
 * Tells Dagger 1's object graph how to build a GroupsPresenter from a GroupsModule instance.
 * getBindings contributes one binding under the presenter's class name. That binding's adapter
 * looks up six dependency bindings in attach and reports them in getDependencies so the linker can
 * resolve them first. On each get, it calls the module's providePresenter with their current
 * values. The constructor records that graphs using this module may inject members of
 * GroupsFragment, and that the module includes no other modules.
 */
package com.telreto.android.ui.groups;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.ui.groups.presenter.GroupsPresenter;
import com.telreto.sdk.TelreToSdk;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link GroupsModule}.
 */
public final class GroupsModule$$ModuleAdapter extends ModuleAdapter<GroupsModule> {
  /**
   * The members/ prefix marks a members-injection key, so a graph extended with this module can
   * fill GroupsFragment's injected fields.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.groups.GroupsFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public GroupsModule$$ModuleAdapter() {
    super(GroupsModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, GroupsModule module) {
    map.contributeProvidesBinding("com.telreto.android.ui.groups.presenter.GroupsPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code dagger.internal.ProvidesBinding} which implements {@link Provider} so it can be
   * injected lazily in addition to according to its scope. This implements the {@code @Provides}
   * method called {@link GroupsModule#providePresenter}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<GroupsPresenter> {
    private final GroupsModule module;
    private Binding<TelreToPreferences> preferences;
    private Binding<Analytics> analytics;
    private Binding<GroupsInteractor> groupsInteractor;
    private Binding<PlayersInteractor> playersInteractor;
    private Binding<SlackInteractor> slackInteractor;
    private Binding<TelreToSdk> sdk;

    public ProvidePresenterProvidesAdapter(GroupsModule module) {
      // singleton is false, so nothing is cached and each get call builds a fresh presenter; the
      // last two strings identify the module class and method this binding stands for.
      super("com.telreto.android.ui.groups.presenter.GroupsPresenter", false /*singleton*/, "com.telreto.android.ui.groups.GroupsModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // attach must run before get, because get dereferences these six fields without checks; each
      // binding is looked up by the dependency's fully qualified type name.
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", GroupsModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", GroupsModule.class, getClass().getClassLoader());
      groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", GroupsModule.class, getClass().getClassLoader());
      playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GroupsModule.class, getClass().getClassLoader());
      slackInteractor = (Binding<SlackInteractor>) linker.requestBinding("com.telreto.android.interactor.slack.SlackInteractor", GroupsModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", GroupsModule.class, getClass().getClassLoader());
    }

    /**
     * Lists all six bindings as get-time dependencies so the linker resolves them before get;
     * nothing is added to injectMembersBindings, as the presenter is built by a method call rather
     * than field injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      getBindings.add(analytics);
      getBindings.add(groupsInteractor);
      getBindings.add(playersInteractor);
      getBindings.add(slackInteractor);
      getBindings.add(sdk);
    }

    @Override public GroupsPresenter get() {
      // Arguments are passed in providePresenter's parameter order; whether each dependency is new
      // or shared depends on its own binding's scope.
      return module.providePresenter(preferences.get(), analytics.get(), groupsInteractor.get(), playersInteractor.get(), slackInteractor.get(), sdk.get());
    }
  }
}
