/*
 * Dagger binding for InviteNewPlayersFragment. attach looks up the Analytics binding and
 * BaseFragment's members binding by their string keys. getDependencies lists both as
 * member-injection dependencies. get creates a new fragment and injects it. injectMembers sets the
 * analytics field and then lets the BaseFragment binding inject the inherited members.
 */
package com.telreto.android.ui.invitenewplayers;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class InviteNewPlayersFragment$$InjectAdapter extends Binding<InviteNewPlayersFragment> {
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  public InviteNewPlayersFragment$$InjectAdapter() {
    // The provide key is the class name and the members key is the same name with the "members/"
    // prefix; false marks the binding as not a singleton.
    super("com.telreto.android.ui.invitenewplayers.InviteNewPlayersFragment", "members/com.telreto.android.ui.invitenewplayers.InviteNewPlayersFragment", false, InviteNewPlayersFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", InviteNewPlayersFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", InviteNewPlayersFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public InviteNewPlayersFragment get() {
    InviteNewPlayersFragment result = new InviteNewPlayersFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InviteNewPlayersFragment object) {
    // The field is assigned directly, so it cannot be private in the fragment. Superclass members
    // are injected after the fragment's own field.
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }

}
