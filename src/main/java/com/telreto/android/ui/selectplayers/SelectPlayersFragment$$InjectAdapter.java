package com.telreto.android.ui.selectplayers;

import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SelectPlayersFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.</li>
 * <li>Providing the type to be bound.</li>
 * </ul>
 */
public final class SelectPlayersFragment$$InjectAdapter extends Binding<SelectPlayersFragment> {
    /**
     * Both are null until attach links them.
     */
    private Binding<SelectPlayersPresenter> presenter;
    private Binding<BaseFragment> supertype;

    public SelectPlayersFragment$$InjectAdapter() {
        // The second key is the members-injection key that the module's INJECTS entry must match.
        // false marks it as not a singleton.
        super("com.telreto.android.ui.selectplayers.SelectPlayersFragment", "members/com.telreto.android.ui.selectplayers.SelectPlayersFragment", false, SelectPlayersFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        presenter = (Binding<SelectPlayersPresenter>) linker.requestBinding("com.telreto.android.ui.selectplayers.presenter.SelectPlayersPresenter", SelectPlayersFragment.class, getClass().getClassLoader());
        // Links BaseFragment's own members binding so inherited @Inject fields are also filled.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", SelectPlayersFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to get dependencies for a given instance.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies, since the system constructs the fragment and
        // the graph only fills its fields.
        injectMembersBindings.add(presenter);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<SelectPlayersFragment>}.
     */
    @Override
    public SelectPlayersFragment get() {
        SelectPlayersFragment result = new SelectPlayersFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying the contract for {@code Provider<SelectPlayersFragment>}.
     */
    @Override
    public void injectMembers(SelectPlayersFragment object) {
        // This class's field is set first, then the superclass's fields.
        object.presenter = presenter.get();
        supertype.injectMembers(object);
    }

}
