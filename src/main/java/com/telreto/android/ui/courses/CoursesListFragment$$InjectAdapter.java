package com.telreto.android.ui.courses;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.courses.presenter.CoursesPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of member injections for {@code com.telreto.android.ui.courses.CoursesListFragment}.
 * This implementation also includes the bindings for the fields of any superclasses.
 * <p/>
 * Fields:
 * <ul>
 * <li>{@code CoursesListFragment.presenter} [{@code com.telreto.android.ui.courses.presenter.CoursesPresenter}]
 * <li>{@code CoursesListFragment.preferences} [{@code com.telreto.android.TelreToPreferences}]
 * <li>{@code CoursesListFragment.analytics} [{@code com.telreto.android.analytics.Analytics}]
 * </ul>
 * Methods:
 * <ul>
 * <li>{@code CoursesListFragment.<init>} []
 * </ul>
 *
 */
public final class CoursesListFragment$$InjectAdapter extends Binding<CoursesListFragment> {
    /**
     * Dagger binding for CoursesListFragment. The fragment uses field injection only, so every
     * dependency is a members-injection dependency.
     */
    private Binding<CoursesPresenter> presenter;
    private Binding<TelreToPreferences> preferences;
    private Binding<Analytics> analytics;
    private Binding<BaseFragment> supertype;

    /**
     * The false argument marks the binding as not a singleton.
     */
    public CoursesListFragment$$InjectAdapter() {
        super("com.telreto.android.ui.courses.CoursesListFragment", "members/com.telreto.android.ui.courses.CoursesListFragment", false, CoursesListFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key must match the type of an @Inject field exactly, or linking fails for the
        // fragment.
        presenter = (Binding<CoursesPresenter>) linker.requestBinding("com.telreto.android.ui.courses.presenter.CoursesPresenter", CoursesListFragment.class, getClass().getClassLoader());
        preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", CoursesListFragment.class, getClass().getClassLoader());
        analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", CoursesListFragment.class, getClass().getClassLoader());
        // The superclass is requested as a members-only binding so that BaseFragment's fields are
        // injected too.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", CoursesListFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(preferences);
        injectMembersBindings.add(analytics);
        injectMembersBindings.add(supertype);
    }

    /**
     * Creates a new {@code CoursesListFragment} and injects its members
     * via {@link #injectMembers(CoursesListFragment)}.
     */
    @Override
    public CoursesListFragment get() {
        // Uses the no-argument constructor, then fills the fields.
        CoursesListFragment result = new CoursesListFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of {@code object},
     * then into those of its superclass.
     */
    @Override
    public void injectMembers(CoursesListFragment object) {
        // This class's own fields are set first, then the superclass fields.
        object.presenter = presenter.get();
        object.preferences = preferences.get();
        object.analytics = analytics.get();
        supertype.injectMembers(object);
    }

}
