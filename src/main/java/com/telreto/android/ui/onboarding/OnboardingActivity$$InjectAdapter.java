/*
 * Dagger binding that builds and injects OnboardingActivity. attach resolves a keyed binding for
 * LocationServiceInteractor and a members-only binding for the BaseOnboardingActivity supertype.
 * getDependencies reports both as member-injection dependencies. injectMembers fills the
 * activity's own field, then hands the object to the supertype binding. attach must run before get
 * or injectMembers, since both binding fields start null.
 */
package com.telreto.android.ui.onboarding;

import com.telreto.android.interactor.LocationServiceInteractor;
import com.telreto.android.ui.base.BaseOnboardingActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<T>} implementation which injects dependencies
 * into the provided {@code T} instance.
 * This class is intended for internal use by the Dagger library only.
 */
public final class OnboardingActivity$$InjectAdapter extends Binding<OnboardingActivity> { private Binding<LocationServiceInteractor> locationInteractor;
    private Binding<BaseOnboardingActivity> supertype;

  public OnboardingActivity$$InjectAdapter() {
    // The false flag marks this binding as not a singleton; the members key lets an existing
    // instance be injected in place as well as constructed.
    super("com.telreto.android.ui.onboarding.OnboardingActivity", "members/com.telreto.android.ui.onboarding.OnboardingActivity", false, OnboardingActivity.class);
  }
  @Override public void attach(Linker linker) {
        locationInteractor = (Binding<LocationServiceInteractor>) linker.requestBinding("com.telreto.android.interactor.LocationServiceInteractor", OnboardingActivity.class, getClass().getClassLoader());
        // The members/ prefix selects a binding that injects the superclass's fields rather than
        // providing an instance of it.
        supertype = (Binding<BaseOnboardingActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseOnboardingActivity", OnboardingActivity.class, getClass().getClassLoader(), false, true);
  }
  
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(locationInteractor);
        injectMembersBindings.add(supertype);
	  }

  @Override public OnboardingActivity get() {
    // get builds the activity with its no-argument constructor and injects it at once.
    OnboardingActivity result = new OnboardingActivity();
    injectMembers(result);
    return result;
  }
  
    @Override
    public void injectMembers(OnboardingActivity object) {
        object.locationInteractor = locationInteractor.get();
        // Superclass injection runs after this class's own field, so BaseOnboardingActivity fields
        // are filled last.
        supertype.injectMembers(object);
	  }

}
