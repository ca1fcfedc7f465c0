/*
 * Lets the Dagger 1 object graph create and field-inject GroupPromoFragment. attach must run
 * before get or injectMembers: it requests the PlayersInteractor and GroupsInteractor bindings
 * plus OnboardingFragment's members binding. Injection fills this class's two fields first, then
 * delegates to the supertype so the inherited fields are filled as well.
 */
package com.telreto.android.ui.onboarding;

import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<GroupPromoFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * 
 * <ul>
 * <li>{@linkplain #get() Creating new instances}.
 * <li>{@linkplain #injectMembers(GroupPromoFragment) injecting} {@code @Inject} fields.
 * <li>{@linkplain #getDependencies(Set, Set) Reporting} its injectable members.
 * </ul>
 *
 */
public final class GroupPromoFragment$$InjectAdapter extends Binding<GroupPromoFragment> {
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<GroupsInteractor> groupsInteractor;
  private Binding<OnboardingFragment> supertype;

  public GroupPromoFragment$$InjectAdapter() {
    // Registered under the provider and members/ keys, and the false flag means it is not a
    // singleton, so each get() creates a new fragment.
    super("com.telreto.android.ui.onboarding.GroupPromoFragment", "members/com.telreto.android.ui.onboarding.GroupPromoFragment", false, GroupPromoFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GroupPromoFragment.class, getClass().getClassLoader());
    groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", GroupPromoFragment.class, getClass().getClassLoader());
    // Requests field injection only for the superclass, with mustHaveInjections false, so
    // OnboardingFragment is not required to declare injected fields.
    supertype = (Binding<OnboardingFragment>) linker.requestBinding("members/com.telreto.android.ui.onboarding.OnboardingFragment", GroupPromoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies. Nothing is added to the provider set because
    // construction takes no arguments.
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(groupsInteractor);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GroupPromoFragment get() {
    GroupPromoFragment result = new GroupPromoFragment();
    // The fragment is injected before being returned, so callers never see null injected fields.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GroupPromoFragment object) {
    object.playersInteractor = playersInteractor.get();
    object.groupsInteractor = groupsInteractor.get();
    // Superclass injection runs after the two fields of this class are set.
    supertype.injectMembers(object);
  }

}
