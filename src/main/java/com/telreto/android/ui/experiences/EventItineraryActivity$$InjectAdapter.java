package com.telreto.android.ui.experiences;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<EventItineraryActivity>} implementation which injects
 * {@link EventItineraryActivity#analytics} and the members of its {@link BaseActivity} supertype.
 * This binding is linked if a component requires members injection on
 * {@link EventItineraryActivity}, but does not have an associated binding of its own.
 */
public final class EventItineraryActivity$$InjectAdapter extends Binding<EventItineraryActivity> {
  private Binding<Analytics> analytics;
  private Binding<BaseActivity> supertype;

  public EventItineraryActivity$$InjectAdapter() {
    super("com.telreto.android.ui.experiences.EventItineraryActivity", "members/com.telreto.android.ui.experiences.EventItineraryActivity", false, EventItineraryActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", EventItineraryActivity.class, getClass().getClassLoader());
    // The "members/" key asks for BaseActivity's member injection, so the base class fields get
    // injected along with this class's own field.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", EventItineraryActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed only as member-injection dependencies. This activity has no
    // constructor dependencies.
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EventItineraryActivity get() {
    // Builds the activity with its no-argument constructor, then fills the same members that
    // injectMembers fills.
    EventItineraryActivity result = new EventItineraryActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EventItineraryActivity object) {
    // Fills analytics first, then passes the same object to the supertype binding for the fields
    // BaseActivity declares.
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }
}
