/*
 * Describes ChatModule to the Dagger 1 runtime: which members it injects and which bindings it
 * provides. getBindings registers a provider for ChatPresenter. The Linker then calls attach to
 * resolve the ConversationsInteractor and Analytics bindings and getDependencies to report them.
 * Finally, get builds each presenter through ChatModule.provideChatsPresenter.
 */
package com.telreto.android.ui.chat;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.ui.chat.presenter.ChatPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class ChatModule$$ModuleAdapter extends ModuleAdapter<ChatModule> {
  /**
   * Members-injection key for ChatFragment; the string must match the class's fully qualified
   * name.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.chat.ChatFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ChatModule$$ModuleAdapter() {
    super(ChatModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, ChatModule module) {
    // Keys are fully qualified type names, so renaming ChatPresenter means updating this key and
    // the one in the constructor below together.
    map.contributeProvidesBinding("com.telreto.android.ui.chat.presenter.ChatPresenter", new ProvideChatsPresenterProvidesAdapter(module));
  }

  public static final class ProvideChatsPresenterProvidesAdapter extends ProvidesBinding<ChatPresenter> {
    private final ChatModule module;
    private Binding<ConversationsInteractor> conversationsInteractor;
    private Binding<Analytics> analytics;

    public ProvideChatsPresenterProvidesAdapter(ChatModule module) {
      // The false flag marks the binding as not a singleton, so each get() builds a new presenter.
      super("com.telreto.android.ui.chat.presenter.ChatPresenter", false, "com.telreto.android.ui.chat.ChatModule", "provideChatsPresenter");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Both are resolved by key through the linker; attach must run before get, or these fields
      // are still null.
      conversationsInteractor = (Binding<ConversationsInteractor>) linker.requestBinding("com.telreto.android.interactor.ConversationsInteractor", ChatModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", ChatModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(conversationsInteractor);
      getBindings.add(analytics);
    }

    @Override
    public ChatPresenter get() {
      // Each call pulls the current instances of both dependencies and hands them to the module
      // method.
      return module.provideChatsPresenter(conversationsInteractor.get(), analytics.get());
    }
  }
}
