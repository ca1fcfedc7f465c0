package com.telreto.android.ui.base;

import com.telreto.android.analytics.Analytics;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding <T>} implementation which satisfies Dagger's
 * requirement for field injection on classes which do not specify {@link Inject}
 * on any constructors.
 **/
public final class BaseOnboardingActivity$$InjectAdapter extends Binding<BaseOnboardingActivity> {
  private Binding<Analytics> analytics;
  private Binding<BaseActivity> supertype;

  /**
   * Creates a binding for Dagger's object graph.
   */
  public BaseOnboardingActivity$$InjectAdapter() {
    // Unlike BaseActivity, this binding has a provide key, so the graph may also create instances
    // through get().
    super("com.telreto.android.ui.base.BaseOnboardingActivity",
        "members/com.telreto.android.ui.base.BaseOnboardingActivity", false,
        BaseOnboardingActivity.class);
  }

  /**
   * Binds resources used in the object graph.
   *
   * @param linker the linker that connects resources for the object graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics",
        BaseOnboardingActivity.class, getClass().getClassLoader());
    // Links the BaseActivity members binding so the four inherited fields are injected along with
    // analytics.
    supertype = (Binding<BaseActivity>) linker.requestBinding(
        "members/com.telreto.android.ui.base.BaseActivity", BaseOnboardingActivity.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Collects the bindings needed for field injection.
   *
   * @param injectMembersBindings the field bindings
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(analytics);
    // The supertype is listed so that graph validation also covers the inherited dependencies.
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates and injects an object for Dagger's object graph.
   *
   * @return the injected instance
   */
  @Override public BaseOnboardingActivity get() {
    BaseOnboardingActivity result = new BaseOnboardingActivity();
    // Fields are injected immediately after construction, with nothing running in between.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   *
   * @param object the instance in which to inject members
   */
  @Override public void injectMembers(BaseOnboardingActivity object) {
    object.analytics = analytics.get();
    // The own field is set first, then BaseActivity's four fields through the supertype binding.
    supertype.injectMembers(object);
  }
}
