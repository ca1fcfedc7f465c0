/*
 * Dagger 1 binding that creates GroupListActivity and fills its four @Inject fields. attach looks
 * up each field's binding by key through the Linker, and getDependencies reports all of them as
 * members-injection dependencies. injectMembers then copies each binding's value into the activity
 * and delegates to the BaseActivity members binding, so inherited fields are filled as well.
 * attach has to run before get or injectMembers, because the binding fields stay null until then.
 */
package com.telreto.android.ui.searchgroup2;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GroupListActivity$$InjectAdapter extends Binding<GroupListActivity> {
  private Binding<GroupsInteractor> groupsInteractor;
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseActivity> supertype;

  public GroupListActivity$$InjectAdapter() {
    // Arguments: the provide key, the members-injection key (prefixed with "members/"), false for
    // not a singleton, and the class recorded as requiring the binding.
    super("com.telreto.android.ui.searchgroup2.GroupListActivity", "members/com.telreto.android.ui.searchgroup2.GroupListActivity", false, GroupListActivity.class);
  }

  /**
   * Requests the bindings for the injected fields and the supertype's members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(final Linker linker) {
    groupsInteractor = (Binding<GroupsInteractor>)linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", GroupListActivity.class, getClass().getClassLoader());
    playersInteractor = (Binding<PlayersInteractor>)linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GroupListActivity.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>)linker.requestBinding("com.telreto.android.TelreToPreferences", GroupListActivity.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>)linker.requestBinding("com.telreto.android.analytics.Analytics", GroupListActivity.class, getClass().getClassLoader());
    // The members/ key asks only for BaseActivity's field-injection binding. The two flags let it
    // have no injectable fields and mark it as a library binding.
    supertype = (Binding<BaseActivity>)linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", GroupListActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the members-injection dependencies of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set, because each one feeds a field rather than a
    // constructor argument.
    injectMembersBindings.add(groupsInteractor);
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public GroupListActivity get() {
    GroupListActivity result = new GroupListActivity();
    // A new activity gets the same field injection as one created elsewhere and passed to
    // injectMembers.
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields of the given instance.
   */
  @Override
  public void injectMembers(GroupListActivity object) {
    object.groupsInteractor = groupsInteractor.get();
    object.playersInteractor = playersInteractor.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // Runs after the subclass fields are set, so BaseActivity's own injected fields are filled on
    // the same object.
    supertype.injectMembers(object);
  }

}
