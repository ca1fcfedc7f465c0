/*
 * Dagger binding that creates SignupLoginFragment instances and fills their four @Inject fields.
 * attach looks up a binding for each dependency by key through the Linker, and getDependencies
 * reports those bindings so the graph can check them. get and injectMembers then read a value from
 * each binding and finish with the OnboardingFragment supertype binding. attach has to run before
 * get or injectMembers, because until then every binding field is null.
 */
package com.telreto.android.ui.onboarding;

import com.telreto.android.interactor.IdentityServiceInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.pusher.PusherHelper;
import com.telreto.sdk.TelreToSdk;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * GENERATED
 */
public final class SignupLoginFragment$$InjectAdapter extends Binding<SignupLoginFragment> {
    private Binding<IdentityServiceInteractor> authInteractor;
    private Binding<PlayersInteractor> playersInteractor;
    private Binding<PusherHelper> pusherHelper;
    private Binding<TelreToSdk> telreToSdk;
    private Binding<OnboardingFragment> supertype;

    public SignupLoginFragment$$InjectAdapter() {
        // The first key is used to provide a new fragment and the "members/" key to inject an
        // existing one. The class is passed as the requiring type.
        super("com.telreto.android.ui.onboarding.SignupLoginFragment", "members/com.telreto.android.ui.onboarding.SignupLoginFragment", false, SignupLoginFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        authInteractor = (Binding<IdentityServiceInteractor>) linker.requestBinding("com.telreto.android.interactor.IdentityServiceInteractor", SignupLoginFragment.class, getClass().getClassLoader());
        playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", SignupLoginFragment.class, getClass().getClassLoader());
        pusherHelper = (Binding<PusherHelper>) linker.requestBinding("com.telreto.android.pusher.PusherHelper", SignupLoginFragment.class, getClass().getClassLoader());
        telreToSdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", SignupLoginFragment.class, getClass().getClassLoader());
        // The parent is requested only by its "members/" key because only its field injection is
        // needed here, not its construction.
        supertype = (Binding<OnboardingFragment>) linker.requestBinding("members/com.telreto.android.ui.onboarding.OnboardingFragment", SignupLoginFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency is added to the members-injection set and none to the get set, since
        // the fragment has a no-argument constructor and receives everything through fields.
        injectMembersBindings.add(authInteractor);
        injectMembersBindings.add(playersInteractor);
        injectMembersBindings.add(pusherHelper);
        injectMembersBindings.add(telreToSdk);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SignupLoginFragment get() {
        SignupLoginFragment result = new SignupLoginFragment();
        // A fresh fragment is built on every call and gets the same field injection as one the
        // framework created itself.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SignupLoginFragment object) {
        object.authInteractor = authInteractor.get();
        object.playersInteractor = playersInteractor.get();
        object.pusherHelper = pusherHelper.get();
        object.telreToSdk = telreToSdk.get();
        // Runs after this class's own fields are set, so the injections that OnboardingFragment
        // declares are applied to the same object.
        supertype.injectMembers(object);
    }
}
