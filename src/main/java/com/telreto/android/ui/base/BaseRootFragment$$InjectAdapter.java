package com.telreto.android.ui.base;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding <T>} implementation which satisfies Dagger's
 * requirement for field injection on classes which do not specify {@link Inject}
 * on any constructors.
 **/
public final class BaseRootFragment$$InjectAdapter extends Binding<BaseRootFragment> {
  private Binding<Bus> eventBus;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  /**
   * Creates a binding for Dagger's object graph.
   */
  public BaseRootFragment$$InjectAdapter() {
    // The provide key is null, so this abstract fragment is only field-injected and never
    // constructed by the graph.
    super(null, "members/com.telreto.android.ui.base.BaseRootFragment", false, BaseRootFragment.class);
  }

  /**
   * Binds resources used in the object graph.
   *
   * @param linker the linker that connects resources for the object graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Uses the same key strings as BaseActivity, so both resolve to the same bindings in the
    // graph.
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", BaseRootFragment.class,
        getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences",
        BaseRootFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics",
        BaseRootFragment.class, getClass().getClassLoader());
    // BaseFragment declares no injected fields, but its members binding is still linked as the
    // next step in the chain.
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/com.telreto.android.ui.base.BaseFragment", BaseRootFragment.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings needed for field injection.
   *
   * @param injectMembersBindings the field bindings
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    // These are field dependencies only. getBindings stays empty since the fragment has no
    // injected constructor.
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   *
   * @param object the instance in which to inject members
   */
  @Override public void injectMembers(BaseRootFragment object) {
    object.eventBus = eventBus.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    // The own three fields are set first, then the BaseFragment binding runs, matching the order
    // used for BaseOnboardingActivity.
    supertype.injectMembers(object);
  }
}
