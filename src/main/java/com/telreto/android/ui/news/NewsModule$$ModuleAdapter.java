/*
 * Registers NewsModule with Dagger's object graph: the adapter declares NewsFragment as an
 * injection target and contributes one binding for NewsPresenter. That binding resolves six
 * dependencies by key when the graph links and reports them for validation. On each get it calls
 * NewsModule.provideChatsPresenter with their current values.
 */
package com.telreto.android.ui.news;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.news.presenter.NewsPresenter;
import com.telreto.sdk.TelreToSdk;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class NewsModule$$ModuleAdapter extends ModuleAdapter<NewsModule> {
  private static final String[] INJECTS = { "members/com.telreto.android.ui.news.NewsFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {  };

  public NewsModule$$ModuleAdapter() {
    // Arguments in order: the module class, the injectable members keys, no static injections, no
    // overrides, no includes, a complete module and not a library.
    super(NewsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, NewsModule module) {
    // The key is the presenter's class name, so any request for NewsPresenter is served by this
    // binding.
    map.contributeProvidesBinding("com.telreto.android.ui.news.presenter.NewsPresenter", new ProvideChatsPresenterProvidesAdapter(module));
  }

  /**
   * A {@code Binding<NewsPresenter>} which was constructed by
   * {@link NewsModule#provideChatsPresenter}.
   */
  public static final class ProvideChatsPresenterProvidesAdapter extends ProvidesBinding<NewsPresenter> {
    private final NewsModule module;
    private Binding<PostsInteractor> postsInteractor;
    private Binding<TelreToPreferences> preferences;
    private Binding<Analytics> analytics;
    private Binding<NetworkTaskController> networkTaskController;
    private Binding<SlackInteractor> slackInteractor;
    private Binding<TelreToSdk> sdk;

    public ProvideChatsPresenterProvidesAdapter(NewsModule module) {
      // The false flag marks the binding as not a singleton, so every get builds a new presenter.
      super("com.telreto.android.ui.news.presenter.NewsPresenter", false, "com.telreto.android.ui.news.NewsModule", "provideChatsPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Each dependency is looked up by its class-name key, with NewsModule recorded as the
      // requester and this class's loader used to load it.
      postsInteractor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", NewsModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", NewsModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", NewsModule.class, getClass().getClassLoader());
      networkTaskController = (Binding<NetworkTaskController>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskController", NewsModule.class, getClass().getClassLoader());
      slackInteractor = (Binding<SlackInteractor>) linker.requestBinding("com.telreto.android.interactor.slack.SlackInteractor", NewsModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", NewsModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the six bindings lets the graph check that each can be satisfied before any
      // presenter is built.
      getBindings.add(postsInteractor);
      getBindings.add(preferences);
      getBindings.add(analytics);
      getBindings.add(networkTaskController);
      getBindings.add(slackInteractor);
      getBindings.add(sdk);
    }

    @Override public NewsPresenter get() {
      // Relies on attach having run first; until then the binding fields are null.
      return module.provideChatsPresenter(postsInteractor.get(), preferences.get(), analytics.get(), networkTaskController.get(), slackInteractor.get(), sdk.get());
    }
  }
}
