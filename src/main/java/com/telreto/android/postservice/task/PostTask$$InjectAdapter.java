/*
 * Dagger 1 members-injection binding for PostTask. attach asks the Linker for the five field
 * dependencies and for NetworkTask's members binding. getDependencies reports all six so the graph
 * can check them. injectMembers writes each resolved instance into PostTask's package-visible
 * fields, then passes the object to the supertype binding. attach must run before injectMembers,
 * because the Binding fields are null until then.
 */
package com.telreto.android.postservice.task;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TelreToServiceEndpoint;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from the members map to a method-injected object instance.
 */
public final class PostTask$$InjectAdapter extends Binding<PostTask> {
  private Binding<TelreToServiceEndpoint> endpoint;
  private Binding<Analytics> analytics;
  private Binding<TelreToSdk> telretoSdk;
  private Binding<SlackInteractor> slackInteractor;
  private Binding<TelreToPreferences> preferences;
  private Binding<NetworkTask> supertype;

  public PostTask$$InjectAdapter() {
    // The null provide key makes this a members-only binding, and false marks it as not a
    // singleton.
    super(null, "members/com.telreto.android.postservice.task.PostTask", false, PostTask.class);
  }

  @Override public void attach(Linker linker) {
    endpoint = (Binding<TelreToServiceEndpoint>) linker.requestBinding("com.telreto.sdk.api.TelreToServiceEndpoint", PostTask.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PostTask.class, getClass().getClassLoader());
    telretoSdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", PostTask.class, getClass().getClassLoader());
    slackInteractor = (Binding<SlackInteractor>) linker.requestBinding("com.telreto.android.interactor.slack.SlackInteractor", PostTask.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PostTask.class, getClass().getClassLoader());
    // Passes false for mustHaveInjections, because NetworkTask declares no @Inject members, and
    // true to treat it as a library binding.
    supertype = (Binding<NetworkTask>) linker.requestBinding("members/com.telreto.android.postservice.task.NetworkTask", PostTask.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Every dependency goes into the members set, none into the get set, because PostTask is filled
   * in after construction rather than built by the graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(endpoint);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(telretoSdk);
    injectMembersBindings.add(slackInteractor);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(PostTask object) {
    object.endpoint = endpoint.get();
    object.analytics = analytics.get();
    object.telretoSdk = telretoSdk.get();
    object.slackInteractor = slackInteractor.get();
    object.preferences = preferences.get();
    // Superclass members are injected after PostTask's own fields.
    supertype.injectMembers(object);
  }
}
