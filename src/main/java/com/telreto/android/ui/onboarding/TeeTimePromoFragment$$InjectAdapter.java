/*
 * Dagger binding that builds a TeeTimePromoFragment and fills its injected fields. attach looks up
 * bindings for the two interactors and for OnboardingFragment's members injector by key, and
 * getDependencies reports all three as members-injection dependencies. get creates the fragment
 * with its no-argument constructor and then calls injectMembers. attach must run before get or
 * injectMembers, because the binding fields stay null until then.
 */
package com.telreto.android.ui.onboarding;

import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.TeeTimesInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class TeeTimePromoFragment$$InjectAdapter extends Binding<TeeTimePromoFragment> {
  private Binding<PostsInteractor> postsInteractor;
  private Binding<TeeTimesInteractor> teeTimesInteractor;
  private Binding<OnboardingFragment> supertype;

  /**
   * Passes the key the fragment is provided under and its "members/" key for field injection.
   */
  public TeeTimePromoFragment$$InjectAdapter() {
    super("com.telreto.android.ui.onboarding.TeeTimePromoFragment", "members/com.telreto.android.ui.onboarding.TeeTimePromoFragment", false, com.telreto.android.ui.onboarding.TeeTimePromoFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    postsInteractor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", com.telreto.android.ui.onboarding.TeeTimePromoFragment.class, getClass().getClassLoader());
    teeTimesInteractor = (Binding<TeeTimesInteractor>) linker.requestBinding("com.telreto.android.interactor.TeeTimesInteractor", com.telreto.android.ui.onboarding.TeeTimePromoFragment.class, getClass().getClassLoader());
    // The "members/" key asks for OnboardingFragment's field injector, not for an instance of it.
    supertype = (Binding<OnboardingFragment>) linker.requestBinding("members/com.telreto.android.ui.onboarding.OnboardingFragment", com.telreto.android.ui.onboarding.TeeTimePromoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(postsInteractor);
    injectMembersBindings.add(teeTimesInteractor);
    injectMembersBindings.add(supertype);
  }

  @Override
  public TeeTimePromoFragment get() {
    TeeTimePromoFragment result = new TeeTimePromoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TeeTimePromoFragment object) {
    object.postsInteractor = postsInteractor.get();
    object.teeTimesInteractor = teeTimesInteractor.get();
    // The subclass's own fields are set first, then the superclass binding fills the fields
    // OnboardingFragment declares.
    supertype.injectMembers(object);
  }
}
