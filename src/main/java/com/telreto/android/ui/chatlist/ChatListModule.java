/*
 * Supplies ChatListFragment's presenter in a graph layered on TelreToModule, wiring it to the
 * ChatListView passed in at construction.
 */
package com.telreto.android.ui.chatlist;

import com.telreto.android.TelreToModule;
import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.android.ui.chatlist.presenter.ChatListPresenter;
import com.telreto.android.ui.chatlist.presenter.ChatListPresenterImpl;
import com.telreto.android.ui.chatlist.presenter.ChatListView;

import dagger.Provides;

/**
 * Scoped module layered on TelreToModule. It carries the fragment as the view the presenter
 * reports to.
 */
@dagger.Module(
        addsTo = TelreToModule.class,
        injects = {
                ChatListFragment.class,
        })
public class ChatListModule {

    // The view that every presenter built here reports to; ChatListFragment passes itself.
    private final ChatListView chatListView;

    public ChatListModule(ChatListView chatListView) {
        this.chatListView = chatListView;
    }

    @Provides public ChatListPresenter provideChatsPresenter(ConversationsInteractor conversationsInteractor) {
        // Each call makes a new presenter, pairing the interactor from the parent graph with the
        // held view.
        return new ChatListPresenterImpl(conversationsInteractor, chatListView);
    }
}
