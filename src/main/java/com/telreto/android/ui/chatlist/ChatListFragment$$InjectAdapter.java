/*
 * Builds and fills ChatListFragment instances from the object graph. attach looks up one binding
 * for each injected field, plus the members binding of BaseFragment. getDependencies reports all
 * seven as members-injection dependencies. get and injectMembers then read values from those
 * bindings. attach must run before get or injectMembers, because until then every binding field is
 * null.
 */
package com.telreto.android.ui.chatlist;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.chatlist.presenter.ChatListPresenter;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Members-injection binding for ChatListFragment.
 * Key: members/com.telreto.android.ui.chatlist.ChatListFragment
 * Requirements:
   com.telreto.android.ui.chatlist.presenter.ChatListPresenter
   com.telreto.android.gcm.NotificationHelper
   com.telreto.android.misc.ChatMuteHelper
   com.telreto.android.TelreToPreferences
   com.telreto.android.misc.ConnectivityTracker
   com.squareup.otto.Bus
   members/com.telreto.android.ui.base.BaseFragment
 */
public final class ChatListFragment$$InjectAdapter extends Binding<ChatListFragment> {
  private Binding<ChatListPresenter> presenter;
  private Binding<NotificationHelper> notificationHelper;
  private Binding<ChatMuteHelper> chatMuteHelper;
  private Binding<TelreToPreferences> preferences;
  private Binding<ConnectivityTracker> connectivityTracker;
  private Binding<Bus> eventBus;
  /**
   * Members binding of BaseFragment, which injects the fields the superclass declares after this
   * class's own fields are set.
   */
  private Binding<BaseFragment> supertype;

  public ChatListFragment$$InjectAdapter() {
    // Registers both the plain type key and the members/ key for the fragment, with
    // ChatListFragment as the class that requires it.
    super("com.telreto.android.ui.chatlist.ChatListFragment", "members/com.telreto.android.ui.chatlist.ChatListFragment", false, ChatListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is a fully qualified class name, resolved through this adapter's class loader. The
    // fragment class is passed as the class that needs the binding.
    presenter = (Binding<ChatListPresenter>) linker.requestBinding("com.telreto.android.ui.chatlist.presenter.ChatListPresenter", ChatListFragment.class, getClass().getClassLoader());
    notificationHelper = (Binding<NotificationHelper>) linker.requestBinding("com.telreto.android.gcm.NotificationHelper", ChatListFragment.class, getClass().getClassLoader());
    chatMuteHelper = (Binding<ChatMuteHelper>) linker.requestBinding("com.telreto.android.misc.ChatMuteHelper", ChatListFragment.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", ChatListFragment.class, getClass().getClassLoader());
    connectivityTracker = (Binding<ConnectivityTracker>) linker.requestBinding("com.telreto.android.misc.ConnectivityTracker", ChatListFragment.class, getClass().getClassLoader());
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", ChatListFragment.class, getClass().getClassLoader());
    // The members/ prefix asks for the superclass's field-injection binding rather than a provider
    // of a BaseFragment instance.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", ChatListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Lists every binding that attach requested so the linker knows this adapter's dependencies;
    // getBindings is left untouched.
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(notificationHelper);
    injectMembersBindings.add(chatMuteHelper);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(connectivityTracker);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override public ChatListFragment get() {
    // Uses the public no-argument constructor, then fills fields exactly as injectMembers would,
    // so each get() returns a new, fully injected fragment.
    ChatListFragment result = new ChatListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ChatListFragment object) {
    // Each field asks its binding for a value at injection time. The fragment's own fields are set
    // first, and the superclass binding runs last.
    object.presenter = presenter.get();
    object.notificationHelper = notificationHelper.get();
    object.chatMuteHelper = chatMuteHelper.get();
    object.preferences = preferences.get();
    object.connectivityTracker = connectivityTracker.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
