/*
 * Tells the object graph what ChatListModule provides and injects. It contributes one binding,
 * which builds ChatListPresenter through the module's provider method. It also declares
 * ChatListFragment's members as the class this module injects. The provider binding looks up
 * ConversationsInteractor in attach and calls the module on every get().
 */
package com.telreto.android.ui.chatlist;

import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.ui.chatlist.presenter.ChatListPresenter;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Module adapter for com.telreto.android.ui.chatlist.ChatListModule.
 */
public final class ChatListModule$$ModuleAdapter extends ModuleAdapter<ChatListModule> {
  /**
   * Keys of the classes this module may inject: only ChatListFragment's members, matching the
   * module's injects list.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.chatlist.ChatListFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ChatListModule$$ModuleAdapter() {
    super(ChatListModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup bindings, ChatListModule module) {
    // The presenter key maps to the adapter below, which holds this module instance so it can call
    // its provider method.
    bindings.contributeProvidesBinding("com.telreto.android.ui.chatlist.presenter.ChatListPresenter", new ProvideChatsPresenterProvidesAdapter(module));
  }

  /**
   * A provides method binding.
   * Key: com.telreto.android.ui.chatlist.presenter.ChatListPresenter
   */
  public static final class ProvideChatsPresenterProvidesAdapter extends ProvidesBinding<ChatListPresenter> {
    private Binding<ConversationsInteractor> conversationsInteractor;
    /**
     * The module instance whose provideChatsPresenter builds the presenter.
     */
    private final ChatListModule module;

    public ProvideChatsPresenterProvidesAdapter(ChatListModule module) {
      super("com.telreto.android.ui.chatlist.presenter.ChatListPresenter", false, "com.telreto.android.ui.chatlist.ChatListModule", "provideChatsPresenter");
      this.module = module;
      setLibrary(false);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Requested by class name, with ChatListModule passed as the class that needs it.
      conversationsInteractor = (Binding<ConversationsInteractor>) linker.requestBinding("com.telreto.android.interactor.ConversationsInteractor", ChatListModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The interactor is a get dependency because its value is passed into the provider method
      // rather than injected into fields.
      getBindings.add(conversationsInteractor);
    }

    @Override public ChatListPresenter get() {
      // Each call asks the module again, and ChatListModule builds a new presenter every time.
      return module.provideChatsPresenter(conversationsInteractor.get());
    }
  }
}
