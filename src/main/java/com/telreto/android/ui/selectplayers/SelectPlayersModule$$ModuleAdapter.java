package com.telreto.android.ui.selectplayers;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manager of modules and its associated {@link Binding}s. This class is
 * responsible for invoking the {@code @Provides} methods of the module.
 */
public final class SelectPlayersModule$$ModuleAdapter extends ModuleAdapter<SelectPlayersModule> {
    /**
     * Must equal the members key used by SelectPlayersFragment$$InjectAdapter, or the fragment
     * cannot be injected through this module.
     */
    private static final String[] INJECTS = { "members/com.telreto.android.ui.selectplayers.SelectPlayersFragment", };
    private static final Class<?>[] STATIC_INJECTIONS = {  };
    private static final Class<?>[] INCLUDES = {  };

    public SelectPlayersModule$$ModuleAdapter() {
        // In Dagger 1's ModuleAdapter order these flags are overrides false, complete true and
        // library false. A complete module must have every dependency resolvable, here through the
        // parent graph.
        super(SelectPlayersModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
    }

    @Override
    public void getBindings(BindingsGroup map, SelectPlayersModule module) {
        // The key must match the one requested for the presenter field in
        // SelectPlayersFragment$$InjectAdapter.attach.
        map.contributeProvidesBinding("com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenter", new ProvidePresenterProvidesAdapter(module));
    }

    /**
     * A {@code Binding<SelectPlayersPresenter>} implementation which satisfies
     * Dagger's infrastructure requirements including:
     * <ul>
     * <li>Integrating with other {@code Bindings}.</li>
     * <li>Linked to an instance of the {@code @Provides} method.</li>
     * </ul>
     */
    public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<SelectPlayersPresenter> {
        private Binding<PlayersInteractor> interactor;
        private Binding<TelreToPreferences> preferences;
        private final SelectPlayersModule module;

        public ProvidePresenterProvidesAdapter(SelectPlayersModule module) {
            // false means not a singleton. The module class and method name identify this binding
            // in Dagger's error messages.
            super("com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenter", false, "com.telreto.android.ui.selectplayers.SelectPlayersModule", "providePresenter");
            this.module = module;
            setLibrary(false);
        }

        /**
         * Used internally to link bindings/providers together at run time
         * according to their dependency graph.
         */
        @Override
        public void attach(Linker linker) {
            // The module class is passed as the requester so missing-binding errors name it.
            interactor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", SelectPlayersModule.class, getClass().getClassLoader());
            preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", SelectPlayersModule.class, getClass().getClassLoader());
        }

        /**
         * Used internally to get dependencies for a given instance.
         */
        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // These are values the provides method needs, so they go into getBindings, not members
            // injection.
            getBindings.add(interactor);
            getBindings.add(preferences);
        }

        /**
         * Returns the fully provisioned instance satisfying the contract for
         * {@code Provider<SelectPlayersPresenter>}.
         */
        @Override
        public SelectPlayersPresenter get() {
            // Argument order follows providePresenter(interactor, preferences), not the presenter
            // constructor's own order.
            return module.providePresenter(interactor.get(), preferences.get());
        }
    }
}
