/*
 * Lets Dagger's runtime linker create and fill PostListFragment. attach asks the linker for
 * bindings of the preferences, analytics and posts interactor types plus BaseFragment's member
 * injector. getDependencies reports all four as member-injection needs. injectMembers copies each
 * bound instance into the fragment's fields, then delegates to the base class. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.telreto.android.ui.playerprofile;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PostListFragment$$InjectAdapter extends Binding<PostListFragment> {
  private Binding<TelreToPreferences> preferences;
  private Binding<Analytics> analytics;
  private Binding<PostsInteractor> postsInteractor;
  private Binding<BaseFragment> supertype;

  public PostListFragment$$InjectAdapter() {
    // The two keys register this binding both as provider of the type and as its member injector.
    // false marks it as not a singleton, so each get builds a new fragment.
    super("com.telreto.android.ui.playerprofile.PostListFragment", "members/com.telreto.android.ui.playerprofile.PostListFragment", false, PostListFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PostListFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PostListFragment.class, getClass().getClassLoader());
    postsInteractor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", PostListFragment.class, getClass().getClassLoader());
    // Requested by its members/ key so that BaseFragment's own @Inject fields are filled too. The
    // two trailing flags loosen the linker's checks for this request only.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", PostListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(postsInteractor);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PostListFragment get() {
    // The no-argument constructor is used, so every dependency arrives through fields afterwards.
    PostListFragment result = new PostListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PostListFragment object) {
    object.preferences = preferences.get();
    object.analytics = analytics.get();
    object.postsInteractor = postsInteractor.get();
    // Runs after this class's three fields are set, so the inherited fields are filled last.
    supertype.injectMembers(object);
  }

}
