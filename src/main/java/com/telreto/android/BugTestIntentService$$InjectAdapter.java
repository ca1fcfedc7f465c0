package com.telreto.android;

import com.telreto.android.interactor.GroupsInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that performs members injection for {@link BugTestIntentService}.
 * Used internally by Dagger.
 */
public final class BugTestIntentService$$InjectAdapter extends Binding<BugTestIntentService> {
  private Binding<GroupsInteractor> groupsInteractor;
  private Binding<TelreToPreferences> preferences;

  public BugTestIntentService$$InjectAdapter() {
    // The first key is for provisioning and the second for members injection. False means not a
    // singleton, so each get() builds a new service.
    super("com.telreto.android.BugTestIntentService", "members/com.telreto.android.BugTestIntentService", false, BugTestIntentService.class);
  }

  /**
   * Used internally by Dagger to request the bindings for the injected fields of BugTestIntentService.
   */
  @Override public void attach(Linker linker) {
    // Must run before get() or injectMembers(); until then both binding fields are null.
    groupsInteractor = (Binding<GroupsInteractor>) linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", BugTestIntentService.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", BugTestIntentService.class, getClass().getClassLoader());
  }

  /**
   * Used internally by Dagger to collect the bindings needed for members injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both fields go into the members-injection set because they are set on fields, not passed to
    // a constructor.
    injectMembersBindings.add(groupsInteractor);
    injectMembersBindings.add(preferences);
  }

  /**
   * Creates a BugTestIntentService and injects its fields using the bindings
   * requested in {@link #attach}.
   */
  @Override public BugTestIntentService get() {
    BugTestIntentService result = new BugTestIntentService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BugTestIntentService object) {
    // Each call asks the binding for a value; whether instances are shared depends on how the
    // module binds them.
    object.groupsInteractor = groupsInteractor.get();
    object.preferences = preferences.get();
  }

}
