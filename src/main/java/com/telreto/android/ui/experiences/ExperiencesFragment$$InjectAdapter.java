/*
 * Fills the fragment's injected interactor from the Dagger 1 object graph. attach looks up the
 * bindings it needs, getDependencies reports them, and get or injectMembers fill a fragment.
 * attach has to run first, because the other methods read the fields it sets.
 */
package com.telreto.android.ui.experiences;

import com.telreto.android.interactor.ExperiencesInteractor;
import com.telreto.android.ui.base.BaseRootFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ExperiencesFragment$$InjectAdapter extends Binding<ExperiencesFragment> {
    private Binding<ExperiencesInteractor> experiencesInteractor;
    private Binding<BaseRootFragment> supertype;

    public ExperiencesFragment$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get() builds a new
        // fragment.
        super("com.telreto.android.ui.experiences.ExperiencesFragment", "members/com.telreto.android.ui.experiences.ExperiencesFragment", false, ExperiencesFragment.class);
    }

    public void attach(Linker linker) {
        this.experiencesInteractor = (Binding<ExperiencesInteractor>) linker.requestBinding("com.telreto.android.interactor.ExperiencesInteractor", ExperiencesFragment.class, getClass().getClassLoader());
        this.supertype = (Binding<BaseRootFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseRootFragment", ExperiencesFragment.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.experiencesInteractor);
        injectMembersBindings.add(this.supertype);
    }

    public ExperiencesFragment get() {
        ExperiencesFragment result = new ExperiencesFragment();
        injectMembers(result);
        return result;
    }

    public void injectMembers(ExperiencesFragment object) {
        object.experiencesInteractor = (ExperiencesInteractor) this.experiencesInteractor.get();
        // Fields declared in BaseRootFragment are filled after this class's own field, by the
        // binding for the supertype's members.
        this.supertype.injectMembers(object);
    }
}
