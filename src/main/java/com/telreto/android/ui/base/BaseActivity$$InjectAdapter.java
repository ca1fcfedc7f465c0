package com.telreto.android.ui.base;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.misc.ActivityStateTracker;
import com.telreto.android.misc.ChatMuteHelper;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding <T>} implementation which satisfies Dagger's
 * requirement for field injection on classes which do not specify {@link Inject}
 * on any constructors.
 **/
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> {
  private Binding<ActivityStateTracker> activityStateTracker;
  private Binding<Bus> eventBus;
  private Binding<ChatMuteHelper> chatMuteHelper;
  private Binding<TelreToPreferences> preferences;

  /**
   * Creates a binding for Dagger's object graph.
   */
  public BaseActivity$$InjectAdapter() {
    // The provide key is null, so the graph can only fill fields of an existing BaseActivity and
    // never constructs one. The members key must match the class's full name, and false marks it
    // as not a singleton.
    super(null, "members/com.telreto.android.ui.base.BaseActivity", false, BaseActivity.class);
  }

  /**
   * Binds resources used in the object graph.
   *
   * @param linker the linker that connects resources for the object graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Keys are fully qualified class names, so moving or renaming a dependency type breaks linking
    // until these strings change too.
    activityStateTracker
        = (Binding<ActivityStateTracker>) linker.requestBinding(
        "com.telreto.android.misc.ActivityStateTracker", BaseActivity.class,
        getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
        BaseActivity.class, getClass().getClassLoader());
    chatMuteHelper
        = (Binding<ChatMuteHelper>) linker.requestBinding(
        "com.telreto.android.misc.ChatMuteHelper", BaseActivity.class,
        getClass().getClassLoader());
    preferences
        = (Binding<TelreToPreferences>) linker.requestBinding(
        "com.telreto.android.TelreToPreferences", BaseActivity.class,
        getClass().getClassLoader());
  }

  /**
   * Collects the bindings needed for field injection.
   *
   * @param injectMembersBindings the field bindings
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All four are field dependencies. getBindings stays empty because nothing is injected through
    // a constructor.
    injectMembersBindings.add(activityStateTracker);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(chatMuteHelper);
    injectMembersBindings.add(preferences);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   *
   * @param object the instance in which to inject members
   */
  @Override public void injectMembers(BaseActivity object) {
    // These fields are assigned directly, so none of them may be private.
    object.activityStateTracker = activityStateTracker.get();
    object.eventBus = eventBus.get();
    object.chatMuteHelper = chatMuteHelper.get();
    object.preferences = preferences.get();
  }
}
