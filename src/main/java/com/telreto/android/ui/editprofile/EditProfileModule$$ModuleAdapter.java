/*
 * Registers, for EditProfileModule, a binding that builds an EditProfilePresenter, and names
 * EditProfileFragment as the type whose members are injected. ProvidePresenterProvidesAdapter
 * works in three steps. attach looks up the bindings for the places interactor, the players
 * interactor and the preferences by their type-name keys. getDependencies reports those three so
 * the graph can link them. get calls the module's providePresenter with their current values. The
 * binding is not a singleton, so each request yields a new presenter.
 */
package com.telreto.android.ui.editprofile;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.ui.editprofile.presenter.EditProfilePresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Module adapter for {@link EditProfileModule}.
 */
public final class EditProfileModule$$ModuleAdapter extends ModuleAdapter<EditProfileModule> {

    /**
     * Types injected by this module.
     */
    private static final String[] INJECTS = { "members/com.telreto.android.ui.editprofile.EditProfileFragment", };

    private static final Class<?>[] STATIC_INJECTIONS = {  };

    /**
     * Modules included by this module.
     */
    private static final Class<?>[] INCLUDES = {  };

    public EditProfileModule$$ModuleAdapter() {
        // Flags are passed by position: no overrides, complete, not a library; the members/ prefix
        // in INJECTS requests member injection into EditProfileFragment.
        super(EditProfileModule.class, INJECTS, STATIC_INJECTIONS, /*overrides*/ false,
              INCLUDES, /*complete*/ true, /*library*/ false);
    }

    @Override public void getBindings(BindingsGroup map, EditProfileModule module) {
        // The key is the presenter's fully qualified type name, so a request for
        // EditProfilePresenter resolves to this adapter.
        map.contributeProvidesBinding("com.telreto.android.ui.editprofile.presenter.EditProfilePresenter", new ProvidePresenterProvidesAdapter(module));
    }

    /**
     * A provides method binding for {@link EditProfileModule#providePresenter}.
     */
    public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<EditProfilePresenter> {
        private final EditProfileModule module;
        private Binding<GooglePlacesInteractor> placesInteractor;
        private Binding<PlayersInteractor> playersInteractor;
        private Binding<TelreToPreferences> preferences;

        public ProvidePresenterProvidesAdapter(EditProfileModule module) {
            super("com.telreto.android.ui.editprofile.presenter.EditProfilePresenter", /*singleton*/ false, "com.telreto.android.ui.editprofile.EditProfileModule", "providePresenter");
            this.module = module;
            setLibrary(false);
        }

        @Override public void attach(Linker linker) {
            // Lookup is by string, so each key must match the dependency's fully qualified class
            // name exactly.
            placesInteractor = (Binding<GooglePlacesInteractor>) linker.requestBinding("com.telreto.android.interactor.places.GooglePlacesInteractor", EditProfileModule.class, getClass().getClassLoader());
            playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", EditProfileModule.class, getClass().getClassLoader());
            preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", EditProfileModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(placesInteractor);
            getBindings.add(playersInteractor);
            getBindings.add(preferences);
        }

        /**
         * Valid only after attach has filled the three binding fields; each call asks them for
         * values and builds a new presenter.
         */
        @Override public EditProfilePresenter get() {
            return module.providePresenter(placesInteractor.get(), playersInteractor.get(), preferences.get());
        }
    }
}
