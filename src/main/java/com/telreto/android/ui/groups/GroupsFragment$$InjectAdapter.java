/*
 * Dagger 1 binding that creates GroupsFragment instances and fills their injected presenter field.
 * attach must run before anything else, because it resolves the GroupsPresenter binding and the
 * members binding of BaseRootFragment by key through the linker. getDependencies then reports both
 * as member-injection dependencies. injectMembers sets this class's own field first and then
 * delegates to the superclass binding, so BaseRootFragment's fields are filled after the
 * presenter.
 */
package com.telreto.android.ui.groups;

import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.groups.presenter.GroupsPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation which injects fields annotated with {@code @Inject}.
 */
public final class GroupsFragment$$InjectAdapter extends Binding<GroupsFragment> {
    private Binding<GroupsPresenter> presenter;
    private Binding<BaseRootFragment> supertype;

    public GroupsFragment$$InjectAdapter() {
        // The provide key is the plain class name and the members key carries the members/ prefix.
        // The false marks the binding as not a singleton.
        super("com.telreto.android.ui.groups.GroupsFragment",
                "members/com.telreto.android.ui.groups.GroupsFragment", false,
                GroupsFragment.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        presenter = (Binding<GroupsPresenter>) linker
                .requestBinding("com.telreto.android.ui.groups.presenter.GroupsPresenter",
                        GroupsFragment.class, getClass().getClassLoader());
        // Passing false for mustHaveInjections lets BaseRootFragment resolve even if it declares
        // no injected fields, and true marks the request as a library one.
        supertype = (Binding<BaseRootFragment>) linker
                .requestBinding("members/com.telreto.android.ui.base.BaseRootFragment",
                        GroupsFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    @Override
    public GroupsFragment get() {
        GroupsFragment result = new GroupsFragment();
        // A new fragment comes back on every call, since the binding is not a singleton. Its
        // fields are set before it is returned.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GroupsFragment object) {
        object.presenter = presenter.get();
        supertype.injectMembers(object);
    }

}
