/*
 * Wires ChatFragment into the Dagger object graph. attach asks the Linker for a binding for each
 * of six injected field types, plus the members binding of BaseFragment. getDependencies reports
 * those seven bindings as members-injection dependencies. injectMembers copies each binding's
 * value into the fragment's package-private fields, then hands the same object to the BaseFragment
 * binding. get builds a fresh fragment with the no-argument constructor and runs injectMembers on
 * it, so attach must have run before get or injectMembers is called.
 */
package com.telreto.android.ui.chat;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chat.presenter.ChatPresenter;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ChatFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including: Injecting
 * dependencies into ChatFragment and scoping.
 */
public final class ChatFragment$$InjectAdapter extends Binding<ChatFragment> {
  /**
   * Each of these fields stays null until attach fills it from the Linker.
   */
  private Binding<TelreToPreferences> preferences;
  private Binding<ChatPresenter> presenter;
  private Binding<Bus> eventBus;
  private Binding<NotificationHelper> notificationHelper;
  private Binding<ChatMuteHelper> chatMuteHelper;
  private Binding<PlayersInteractor> playersInteractor;
  /**
   * Members binding for the superclass, so fields that BaseFragment marks for injection are filled
   * on the same object; it is requested with the members/ key rather than a provider key.
   */
  private Binding<BaseFragment> supertype;

  public ChatFragment$$InjectAdapter() {
    // The first key lets the graph provide ChatFragment instances and the second names its
    // members-injection binding; false means it is not a singleton, so each get call builds a new
    // fragment.
    super("com.telreto.android.ui.chat.ChatFragment", "members/com.telreto.android.ui.chat.ChatFragment", false, ChatFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names; ChatFragment is passed as the requiring class, and this
    // adapter's class loader is used to look the bindings up.
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", ChatFragment.class, getClass().getClassLoader());
    presenter = (Binding<ChatPresenter>) linker.requestBinding("com.telreto.android.ui.chat.presenter.ChatPresenter", ChatFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChatFragment.class, getClass().getClassLoader());
    notificationHelper = (Binding<NotificationHelper>) linker.requestBinding("com.telreto.android.gcm.NotificationHelper", ChatFragment.class, getClass().getClassLoader());
    chatMuteHelper = (Binding<ChatMuteHelper>) linker.requestBinding("com.telreto.android.misc.ChatMuteHelper", ChatFragment.class, getClass().getClassLoader());
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", ChatFragment.class, getClass().getClassLoader());
    // The extra flags request a members-only binding for BaseFragment that may link even if
    // BaseFragment declares no injected members.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", ChatFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members-injection set and none into getBindings, because the fragment
    // is built with a no-argument constructor that takes no injected parameters.
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(notificationHelper);
    injectMembersBindings.add(chatMuteHelper);
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of ChatFragment.
   */
  @Override
  public ChatFragment get() {
    ChatFragment result = new ChatFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(ChatFragment object) {
    // Each field receives the value its linked binding returns; the superclass members are
    // injected after this class's own fields.
    object.preferences = preferences.get();
    object.presenter = presenter.get();
    object.eventBus = eventBus.get();
    object.notificationHelper = notificationHelper.get();
    object.chatMuteHelper = chatMuteHelper.get();
    object.playersInteractor = playersInteractor.get();
    supertype.injectMembers(object);
  }

}
