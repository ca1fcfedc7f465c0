/*
 * Dagger binding for GroupMembersFragment: attach resolves bindings for preferences, analytics and
 * the BaseFragment members, and injectMembers then sets the two fields and lets the BaseFragment
 * binding inject the rest. get builds the fragment with its no-argument constructor and injects it
 * the same way.
 */
package com.telreto.android.ui.group;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GroupMembersFragment$$InjectAdapter extends Binding<GroupMembersFragment> {
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  public GroupMembersFragment$$InjectAdapter() {
    // Passes the provide key and the members key, both taken from the fragment's class name.
    super("com.telreto.android.ui.group.GroupMembersFragment", "members/com.telreto.android.ui.group.GroupMembersFragment", false, GroupMembersFragment.class);
  }

  @Override public void attach(Linker linker) {
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", GroupMembersFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", GroupMembersFragment.class, getClass().getClassLoader());
    // The members prefix asks for BaseFragment's field injection, not for a BaseFragment instance.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", GroupMembersFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are added as members-injection dependencies because they are used only to fill the
    // fragment's fields.
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override public GroupMembersFragment get() {
    GroupMembersFragment result = new GroupMembersFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GroupMembersFragment object) {
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // Runs after this class's own fields are set, so BaseFragment's injected fields are filled
    // last.
    supertype.injectMembers(object);
  }
}
