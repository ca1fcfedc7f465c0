/*
 * Lets the Dagger 1 object graph create and field-inject FinalFragment. attach must run first: it
 * asks the Linker for the bindings of the three injected dependencies and for OnboardingFragment's
 * members binding. get and injectMembers then read those bindings, filling FinalFragment's own
 * fields before handing the object to the supertype binding so the inherited injected fields are
 * filled too.
 */
package com.telreto.android.ui.onboarding;

import com.telreto.android.gcm.GcmHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.pusher.PusherHelper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<FinalFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * 
 * <ul>
 * <li>{@linkplain #get() Creating new instances}.
 * <li>{@linkplain #injectMembers(FinalFragment) injecting} {@code @Inject} fields.
 * <li>{@linkplain #getDependencies(Set, Set) Reporting} its injectable members.
 * </ul>
 *
 */
public final class FinalFragment$$InjectAdapter extends Binding<FinalFragment> {
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<PusherHelper> pusherHelper;
  private Binding<GcmHelper> gcmHelper;
  private Binding<OnboardingFragment> supertype;

  public FinalFragment$$InjectAdapter() {
    // Registers under both the provider key and the members/ key, and the false flag means it is
    // not a singleton, so each get() builds a new fragment.
    super("com.telreto.android.ui.onboarding.FinalFragment", "members/com.telreto.android.ui.onboarding.FinalFragment", false, FinalFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", FinalFragment.class, getClass().getClassLoader());
    pusherHelper = (Binding<PusherHelper>) linker.requestBinding("com.telreto.android.pusher.PusherHelper", FinalFragment.class, getClass().getClassLoader());
    gcmHelper = (Binding<GcmHelper>) linker.requestBinding("com.telreto.android.gcm.GcmHelper", FinalFragment.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass. mustHaveInjections is
    // false, so OnboardingFragment is not required to declare injected fields.
    supertype = (Binding<OnboardingFragment>) linker.requestBinding("members/com.telreto.android.ui.onboarding.OnboardingFragment", FinalFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set because only injectMembers uses them. The provider set is
    // left untouched since the no-argument constructor needs nothing.
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(pusherHelper);
    injectMembersBindings.add(gcmHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FinalFragment get() {
    FinalFragment result = new FinalFragment();
    // The new instance is fully injected before it is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FinalFragment object) {
    object.playersInteractor = playersInteractor.get();
    object.pusherHelper = pusherHelper.get();
    object.gcmHelper = gcmHelper.get();
    // Superclass fields are injected last, after this class's three fields.
    supertype.injectMembers(object);
  }

}
