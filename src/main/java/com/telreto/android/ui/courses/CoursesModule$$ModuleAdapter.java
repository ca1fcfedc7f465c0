/*
 * Registers CoursesModule with Dagger 1's runtime: it names CoursesListFragment's members as the
 * one injection target and contributes the one binding this module offers, CoursesPresenter. The
 * nested binding requests the presenter's three dependencies from the linker in attach, reports
 * them as get-bindings, and on get passes their values to providePresenter.
 */
package com.telreto.android.ui.courses;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.ui.courses.presenter.CoursesPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code com.telreto.android.ui.courses.CoursesModule}. For internal use.
 *
 * @see dagger.Module
 */
public final class CoursesModule$$ModuleAdapter extends ModuleAdapter<CoursesModule> {
    /**
     * The "members/" prefix marks a member-injection key, matching the key CoursesListFragment's
     * inject adapter is registered under.
     */
    private static final String[] INJECTS = {

            "members/com.telreto.android.ui.courses.CoursesListFragment",
    };
    private static final Class<?>[] STATIC_INJECTIONS = {
    };
    private static final Class<?>[] INCLUDES = {
    };

    public CoursesModule$$ModuleAdapter() {
        // The flags repeat the module's settings: it does not override bindings, it is complete,
        // and it is not a library.
        super(CoursesModule.class, INJECTS, STATIC_INJECTIONS,
                false /*overrides*/,
                INCLUDES,
                true /*complete*/,
                false /*library*/);
    }

    @Override
    public void getBindings(BindingsGroup map, CoursesModule module) {
        // Keyed by CoursesPresenter's fully qualified name, the same key the fragment's inject
        // adapter requests for its presenter field.
        map.contributeProvidesBinding("com.telreto.android.ui.courses.presenter.CoursesPresenter", new ProvidePresenterProvidesAdapter(module));
    }

    /**
     * A {@code Provider} for {@link com.telreto.android.ui.courses.CoursesModule#providePresenter}
     *
     * @see javax.inject.Provider
     */
    public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<CoursesPresenter> {
        private final CoursesModule module;
        private Binding<CoursesInteractor> interactor;
        private Binding<TelreToPreferences> preferences;
        private Binding<GooglePlacesInteractor> placesInteractor;

        public ProvidePresenterProvidesAdapter(CoursesModule module) {
            // The false argument marks the binding as not a singleton, so each get calls
            // providePresenter again.
            super("com.telreto.android.ui.courses.presenter.CoursesPresenter", false, "com.telreto.android.ui.courses.CoursesModule", "providePresenter");
            this.module = module;
            setLibrary(false);
        }

        @Override
        public void attach(Linker linker) {
            // attach must run before get; until it does, these three bindings are null.
            interactor = (Binding<CoursesInteractor>) linker.requestBinding("com.telreto.android.interactor.CoursesInteractor", CoursesModule.class, getClass().getClassLoader());
            preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", CoursesModule.class, getClass().getClassLoader());
            placesInteractor = (Binding<GooglePlacesInteractor>) linker.requestBinding("com.telreto.android.interactor.places.GooglePlacesInteractor", CoursesModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(interactor);
            getBindings.add(preferences);
            getBindings.add(placesInteractor);
        }

        @Override
        public CoursesPresenter get() {
            return module.providePresenter(interactor.get(), preferences.get(), placesInteractor.get());
        }
    }
}
