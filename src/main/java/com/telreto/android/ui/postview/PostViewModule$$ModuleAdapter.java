/*
 * Registers the single binding that PostViewModule contributes to the object graph, which builds a
 * PostViewPresenter for injection into PostViewFragment. The adapter's getBindings adds one
 * ProvidePresenterProvidesAdapter under the presenter's class-name key. The linker first calls
 * attach, which resolves the three dependencies, and then getDependencies and get. get forwards
 * each resolved dependency to PostViewModule.providePresenter. The binding fields stay null until
 * attach runs, so get must not be called before linking.
 */
package com.telreto.android.ui.postview;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.ui.postview.presenter.PostViewPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * A manifest of {@code @Provides} methods for {@link PostViewModule}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostViewModule$$ModuleAdapter extends ModuleAdapter<PostViewModule> {
  // The "members/" prefix marks a members-injection key, so PostViewFragment's injected fields are
  // served by the graph this module joins.
  private static final String[] INJECTS = { "members/com.telreto.android.ui.postview.PostViewFragment", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public PostViewModule$$ModuleAdapter() {
    // Passes the empty static-injection and include lists, with the flags no overrides, complete
    // and not a library.
    super(com.telreto.android.ui.postview.PostViewModule.class, INJECTS, STATIC_INJECTIONS, false /*no overrides*/, INCLUDES, true/*complete*/, false);
  }

  @Override public void getBindings(BindingsGroup bindings, PostViewModule module) {
    // The key is the presenter interface's fully qualified name, so requests for PostViewPresenter
    // resolve to this binding.
    bindings.contributeProvidesBinding("com.telreto.android.ui.postview.presenter.PostViewPresenter", new ProvidePresenterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method binding for {@link PostViewModule#providePresenter}.
   */
  public static final class ProvidePresenterProvidesAdapter extends ProvidesBinding<PostViewPresenter> {
    private final PostViewModule module;
    private Binding<PostsInteractor> interactor;

    private Binding<Analytics> analytics;

    private Binding<TelreToPreferences> preferences;

    public ProvidePresenterProvidesAdapter(PostViewModule module) {
      // Key, not singleton, the requiring module and the providing method name; without singleton
      // scoping every get() calls providePresenter again.
      super("com.telreto.android.ui.postview.presenter.PostViewPresenter", false, "com.telreto.android.ui.postview.PostViewModule", "providePresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Each dependency is requested by its class-name key with PostViewModule recorded as the
      // requester, and the result is kept until get() needs it.
      interactor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", PostViewModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PostViewModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PostViewModule.class, getClass().getClassLoader());
    }

    /**
     * All three bindings are reported as plain get dependencies; none need members injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(interactor);
      getBindings.add(analytics);
      getBindings.add(preferences);
    }

    @Override public PostViewPresenter get() {
      // The dependencies are passed in the same order providePresenter declares them: interactor,
      // analytics, preferences.
      return module.providePresenter(interactor.get(), analytics.get(), preferences.get());
    }
  }
}
