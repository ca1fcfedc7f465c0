/*
 * Tells Dagger's runtime graph what PlayersModule offers: members injection for PlayersFragment
 * and one provides binding for PlayersPresenter. getBindings registers that binding under the
 * presenter's class-name key. The linker then calls attach to resolve the interactor, analytics
 * and preferences bindings, getDependencies to report them, and get to build a presenter. get
 * depends on attach having run first, since the three binding fields start out null.
 */
package com.telreto.android.ui.players;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.players.presenter.PlayersPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for PlayersModule.
 */
public final class PlayersModule$$ModuleAdapter extends ModuleAdapter<PlayersModule> {
  /**
   * The members/ prefix marks a key for injecting a class's fields rather than for providing an
   * instance of that class.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.players.PlayersFragment" };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {  };

  public PlayersModule$$ModuleAdapter() {
    // The complete flag is set, so Dagger expects every dependency of this module's bindings to be
    // satisfiable once the module is added to its parent graph.
    super(PlayersModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, PlayersModule module) {
    map.contributeProvidesBinding("com.telreto.android.ui.players.presenter.PlayersPresenter", new ProvidePlayersPresenterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link PlayersModule#providePlayersPresenter(PlayersInteractor, Analytics, TelreToPreferences)}.
   */
  public static final class ProvidePlayersPresenterProvidesAdapter extends ProvidesBinding<PlayersPresenter> {
    private final PlayersModule module;
    private Binding<PlayersInteractor> interactor;
    private Binding<Analytics> analytics;
    private Binding<TelreToPreferences> preferences;

    public ProvidePlayersPresenterProvidesAdapter(PlayersModule module) {
      // The false argument makes the binding non-singleton, so each get call runs the provider
      // method again, and with the module shown that yields a new presenter every time.
      super("com.telreto.android.ui.players.presenter.PlayersPresenter", false, "com.telreto.android.ui.players.PlayersModule", "providePlayersPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Keys are fully qualified class names, and PlayersModule.class is passed as the requester,
      // so any resolution failure is attributed to this module.
      interactor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", PlayersModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PlayersModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PlayersModule.class, getClass().getClassLoader());
    }

    /**
     * Only the bindings needed by get are reported; this binding has no members-injection
     * dependencies, so the second set is left untouched.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(interactor);
      getBindings.add(analytics);
      getBindings.add(preferences);
    }

    @Override public PlayersPresenter get() {
      // Each dependency is fetched from its binding on every call and passed in the module
      // method's parameter order: interactor, analytics, preferences.
      return module.providePlayersPresenter(interactor.get(), analytics.get(), preferences.get());
    }
  }
}
