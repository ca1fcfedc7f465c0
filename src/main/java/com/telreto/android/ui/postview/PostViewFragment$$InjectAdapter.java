package com.telreto.android.ui.postview;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.postview.presenter.PostViewPresenter;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<PostViewFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Response to requests for bindings to the type
 * <li>Member injection for the target type
 * <li>Linking of dependencies (injections)
 * </ul>
 *
 * @see PostViewFragment
 */
public final class PostViewFragment$$InjectAdapter extends Binding<PostViewFragment> {
  private Binding<TelreToPreferences> preferences;
  private Binding<PostViewPresenter> presenter;
  private Binding<Bus> eventBus;
  private Binding<Analytics> analytics;
  private Binding<NetworkTaskController> networkTaskController;
  private Binding<BaseFragment> supertype;

  /**
   * Creates a non-singleton binding for {@link PostViewFragment} and its members.
   */
  public PostViewFragment$$InjectAdapter() {
    // The first key provides instances and the second provides members-only injection.
    // NOT_SINGLETON makes every get() build a new fragment.
    super("com.telreto.android.ui.postview.PostViewFragment", "members/com.telreto.android.ui.postview.PostViewFragment", NOT_SINGLETON, PostViewFragment.class);
  }

  /**
   * Requests the bindings for the injected fields and for the supertype's members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PostViewFragment.class, getClass().getClassLoader());
    presenter = (Binding<PostViewPresenter>) linker.requestBinding("com.telreto.android.ui.postview.presenter.PostViewPresenter", PostViewFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PostViewFragment.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PostViewFragment.class, getClass().getClassLoader());
    networkTaskController = (Binding<NetworkTaskController>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskController", PostViewFragment.class, getClass().getClassLoader());
    // Requested under the members/ key, so only BaseFragment's fields are injected and no
    // BaseFragment instance is created.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", PostViewFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the dependencies of this type to {@code getBindings} and/or to
   * {@code injectMembersBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into injectMembersBindings and nothing into getBindings, since the fragment
    // is built with its no-argument constructor.
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(networkTaskController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@link PostViewFragment},
   * with its injectable members supplied.
   */
  @Override
  public PostViewFragment get() {
    // The instance has no arguments set. newInstance is the path that supplies the bundle onCreate
    // reads.
    PostViewFragment result = new PostViewFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(PostViewFragment object) {
    // This class's fields are filled first, then the supertype's.
    object.preferences = preferences.get();
    object.presenter = presenter.get();
    object.eventBus = eventBus.get();
    object.analytics = analytics.get();
    object.networkTaskController = networkTaskController.get();
    supertype.injectMembers(object);
  }
}
