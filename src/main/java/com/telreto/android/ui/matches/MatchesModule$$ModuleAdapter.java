/*
 * Registers MatchesModule with Dagger's graph. The adapter lists MatchesFragment as its one
 * members-injection entry point and adds one binding, keyed by the MatchesPresenter class name,
 * that builds presenters through MatchesModule.providePresenter. Dagger calls attach to look up
 * the five dependency bindings, then getDependencies to learn them for graph checks, then get to
 * build each presenter. attach must run before get, because the binding fields start out null.
 */
package com.telreto.android.ui.matches;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.ui.matches.presenter.MatchesPresenter;
import com.telreto.sdk.TelreToSdk;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class MatchesModule$$ModuleAdapter extends ModuleAdapter<MatchesModule> {
  /**
   * The members/ prefix marks a members-injection key, which names the fragment whose fields this
   * graph may fill.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.matches.MatchesFragment",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MatchesModule$$ModuleAdapter() {
    super(MatchesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, MatchesModule module) {
    map.contributeProvidesBinding("com.telreto.android.ui.matches.presenter.MatchesPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<MatchesPresenter> {
    private final MatchesModule module;
    private Binding<PostsInteractor> postsInteractor;
    private Binding<Analytics> analytics;
    private Binding<SlackInteractor> slackInteractor;
    private Binding<TelreToPreferences> preferences;
    private Binding<TelreToSdk> sdk;

    public ProvidePresenterProvidesAdapter(MatchesModule module) {
      // The false argument marks the binding as not a singleton, so every get builds a new
      // presenter. The last two strings name the module and method that provide it, for error
      // messages.
      super("com.telreto.android.ui.matches.presenter.MatchesPresenter", false, "com.telreto.android.ui.matches.MatchesModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Keys are fully qualified class names. They must match the keys under which the bindings
      // that supply these types are registered.
      postsInteractor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", MatchesModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", MatchesModule.class, getClass().getClassLoader());
      slackInteractor = (Binding<SlackInteractor>) linker.requestBinding("com.telreto.android.interactor.slack.SlackInteractor", MatchesModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", MatchesModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", MatchesModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(postsInteractor);
      getBindings.add(analytics);
      getBindings.add(slackInteractor);
      getBindings.add(preferences);
      getBindings.add(sdk);
    }

    @Override
    public MatchesPresenter get() {
      // Arguments go in the same order as providePresenter's parameters, and each call fetches
      // every dependency through its binding.
      return module.providePresenter(postsInteractor.get(), analytics.get(), slackInteractor.get(), preferences.get(), sdk.get());
    }
  }
}
