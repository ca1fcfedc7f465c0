/*
 * Dagger binding that creates SuggestedGroupActivity objects and fills their injected fields.
 * attach() asks the Linker for a binding per dependency key, getDependencies() reports them so the
 * graph can link them, and injectMembers() copies each binding's value into the activity. attach()
 * must run before get() or injectMembers(), since the binding fields start out null.
 */
package com.telreto.android.ui.suggestedgroup;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} inject adapter for SuggestedGroupActivity.
 */
public final class SuggestedGroupActivity$$InjectAdapter extends Binding<SuggestedGroupActivity> {
  private Binding<GroupsInteractor> groupsInteractor;
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseActivity> supertype;

  public SuggestedGroupActivity$$InjectAdapter() {
    // The type is registered under a provider key and a "members/" key; false marks it as not a
    // singleton.
    super("com.telreto.android.ui.suggestedgroup.SuggestedGroupActivity", "members/com.telreto.android.ui.suggestedgroup.SuggestedGroupActivity", false, SuggestedGroupActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", SuggestedGroupActivity.class, getClass().getClassLoader());
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", SuggestedGroupActivity.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", SuggestedGroupActivity.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", SuggestedGroupActivity.class, getClass().getClassLoader());
    // The supertype binding is requested by its members key, so it injects BaseActivity's own
    // fields instead of creating an instance.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", SuggestedGroupActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are members-injection needs; none is required to construct the object, since get()
    // uses the no-argument constructor.
    injectMembersBindings.add(groupsInteractor);
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SuggestedGroupActivity get() {
    SuggestedGroupActivity result = new SuggestedGroupActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SuggestedGroupActivity object) {
    object.groupsInteractor = groupsInteractor.get();
    object.playersInteractor = playersInteractor.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // Subclass fields are set first, then BaseActivity's fields through the supertype binding.
    supertype.injectMembers(object);
  }

}
