/*
 * Fills the four injected fields of ViewMatchActivity through Dagger's Linker. attach resolves one
 * binding for each field type, plus one members binding for BaseActivity. getDependencies reports
 * all five as member-injection dependencies. injectMembers sets this class's fields and then
 * passes the same object to the supertype binding. attach has to run before get or injectMembers,
 * because every binding field starts out null.
 */
package com.telreto.android.ui.match;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ViewMatchActivity$$InjectAdapter extends Binding<ViewMatchActivity> {
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<NetworkTaskController> networkTaskController;
  private Binding<PostsInteractor> postsInteractor;
  private Binding<BaseActivity> supertype;

  public ViewMatchActivity$$InjectAdapter() {
    // The first key requests the activity itself and the second requests member injection only.
    // The false flag marks it as not a singleton, so each get call builds a new activity.
    super("com.telreto.android.ui.match.ViewMatchActivity", "members/com.telreto.android.ui.match.ViewMatchActivity", false, ViewMatchActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", ViewMatchActivity.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", ViewMatchActivity.class, getClass().getClassLoader());
    networkTaskController = (Binding<NetworkTaskController>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskController", ViewMatchActivity.class, getClass().getClassLoader());
    postsInteractor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", ViewMatchActivity.class, getClass().getClassLoader());
    // The members/ prefix asks for injection of BaseActivity's own fields, not for a way to
    // construct a BaseActivity.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", ViewMatchActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set and none into getBindings. get uses a plain
    // constructor, so only field injection needs them.
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(networkTaskController);
    injectMembersBindings.add(postsInteractor);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ViewMatchActivity get() {
    ViewMatchActivity result = new ViewMatchActivity();
    // Construction and injection stay separate so that injectMembers can also serve an activity
    // the platform created.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ViewMatchActivity object) {
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    object.networkTaskController = networkTaskController.get();
    object.postsInteractor = postsInteractor.get();
    // Superclass fields are injected last, after this class's four fields.
    supertype.injectMembers(object);
  }

}
