/*
 * Dagger binding that builds and fills a PlayerProfileFragment. attach must run first: it asks the
 * linker, by key string, for bindings of the three injected field types and of BaseFragment's
 * members. getDependencies reports these as members-injection dependencies. get creates a fragment
 * with its no-argument constructor and injects it. injectMembers assigns the three fields, then
 * delegates to the supertype binding.
 */
package com.telreto.android.ui.playerprofile;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-type Dagger Adapter for {@link PlayerProfileFragment}.
 */
public final class PlayerProfileFragment$$InjectAdapter extends Binding<PlayerProfileFragment> {

    // Non-Null Field Bindings
    private Binding<PlayersInteractor> playersInteractor;
    private Binding<TelreToPreferences> preferences;
    private Binding<Analytics> analytics;
    // Supertype Bindings
    private Binding<BaseFragment> supertype;

    /**
     * Creates a new instance of this injections adapter.
     */
    public PlayerProfileFragment$$InjectAdapter() {
        // Registers both the provide key and the members key for the fragment. The false argument
        // marks the binding as non-singleton, so each get() returns a new fragment.
        super("com.telreto.android.ui.playerprofile.PlayerProfileFragment",
                "members/com.telreto.android.ui.playerprofile.PlayerProfileFragment", false,
                PlayerProfileFragment.class);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Non-Null Field Bindings
        playersInteractor = (Binding<PlayersInteractor>)
                linker.requestBinding("com.telreto.android.interactor.PlayersInteractor",
                PlayerProfileFragment.class, this.getClass().getClassLoader());
        // Keys are fully qualified class names; each request names PlayerProfileFragment as the
        // requester and passes this adapter's class loader.
        preferences = (Binding<TelreToPreferences>)
                linker.requestBinding("com.telreto.android.TelreToPreferences",
                PlayerProfileFragment.class, this.getClass().getClassLoader());
        analytics = (Binding<Analytics>)
                linker.requestBinding("com.telreto.android.analytics.Analytics",
                PlayerProfileFragment.class, this.getClass().getClassLoader());
        // Supertype Bindings
        supertype = (Binding<BaseFragment>)
                linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment",
                PlayerProfileFragment.class, this.getClass().getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Non-Null Field Bindings
        injectMembersBindings.add(playersInteractor);
        // Nothing goes into getBindings because construction needs no injected arguments. All
        // dependencies are field or supertype injections.
        injectMembersBindings.add(preferences);
        injectMembersBindings.add(analytics);
        // Supertype Bindings
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlayerProfileFragment get() {
        PlayerProfileFragment result = new PlayerProfileFragment();
        // Creation and injection happen together, so callers of get() receive a fragment with
        // every field set.
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @param object
     */
    @Override
    public void injectMembers(PlayerProfileFragment object) {
        // Non-Null Field Bindings
        object.playersInteractor = playersInteractor.get();
        // Fields are written directly, so they must stay non-private in PlayerProfileFragment.
        // They are set before BaseFragment's members.
        object.preferences = preferences.get();
        object.analytics = analytics.get();
        // Supertype Bindings
        supertype.injectMembers(object);
    }

}
