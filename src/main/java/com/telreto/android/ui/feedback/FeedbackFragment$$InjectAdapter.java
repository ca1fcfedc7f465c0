/*
 * Dagger binding that builds and injects FeedbackFragment. attach must run first: it asks the
 * linker for bindings of the five injected types and for BaseFragment's members binding. get calls
 * the no-argument constructor and then injectMembers. injectMembers fills each field from its
 * binding's get, then lets the supertype binding inject BaseFragment's own fields. Calling get or
 * injectMembers before attach meets null bindings.
 */
package com.telreto.android.ui.feedback;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.IdentityServiceInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.sdk.TelreToSdk;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FeedbackFragment$$InjectAdapter extends Binding<FeedbackFragment> {
  private Binding<TelreToSdk> sdk;
  private Binding<SlackInteractor> slackInteractor;
  private Binding<IdentityServiceInteractor> authInteractor;
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<BaseFragment> supertype;

  /**
   * Registers both the provide key and the members/ key for FeedbackFragment; false marks it as
   * not a singleton, so each get returns a new fragment.
   */
  public FeedbackFragment$$InjectAdapter() {
    super("com.telreto.android.ui.feedback.FeedbackFragment", "members/com.telreto.android.ui.feedback.FeedbackFragment", false, FeedbackFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", FeedbackFragment.class, getClass().getClassLoader());
    slackInteractor = (Binding<SlackInteractor>) linker.requestBinding("com.telreto.android.interactor.slack.SlackInteractor", FeedbackFragment.class, getClass().getClassLoader());
    authInteractor = (Binding<IdentityServiceInteractor>) linker.requestBinding("com.telreto.android.interactor.IdentityServiceInteractor", FeedbackFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", FeedbackFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", FeedbackFragment.class, getClass().getClassLoader());
    // Requested by its members/ key, because only BaseFragment's fields are injected, not a
    // BaseFragment instance.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", FeedbackFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into the get set, because construction
    // takes no injected arguments.
    injectMembersBindings.add(sdk);
    injectMembersBindings.add(slackInteractor);
    injectMembersBindings.add(authInteractor);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FeedbackFragment get() {
    FeedbackFragment result = new FeedbackFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FeedbackFragment object) {
    object.sdk = sdk.get();
    object.slackInteractor = slackInteractor.get();
    object.authInteractor = authInteractor.get();
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }

}
