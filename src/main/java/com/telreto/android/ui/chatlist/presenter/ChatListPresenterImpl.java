/*
 * Relays chat-list requests to the conversations interactor and passes load results back to the
 * view. onViewCreated registers this presenter as the interactor's load and update listener, and
 * onViewDestroyed sets both listeners to null again. Loaded pages go to the view's onChatsLoaded.
 * A load error becomes onChatsLoadError. The update callbacks are implemented with empty bodies.
 */
package com.telreto.android.ui.chatlist.presenter;

import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.sdk.api.ConversationsAPI;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.ArrayList;
import java.util.List;

public class ChatListPresenterImpl implements ChatListPresenter, ConversationsAPI.ConversationsLoadListener, ConversationsAPI.ConversationsUpdateListener {

	private final ConversationsInteractor conversationsInteractor;
	private final ChatListView chatListView;

	public ChatListPresenterImpl(ConversationsInteractor conversationsInteractor, ChatListView chatListView) {
		this.conversationsInteractor = conversationsInteractor;
		this.chatListView = chatListView;
	}

	@Override
	public void onViewCreated() {
		// Both listeners point at this same object, so load and update callbacks both arrive
		// through the methods below.
		conversationsInteractor.setConversationsLoadListener(this);
		conversationsInteractor.setConversationsUpdateListener(this);
	}

	@Override
	public void onViewDestroyed() {
		conversationsInteractor.setConversationsLoadListener(null);
		conversationsInteractor.setConversationsUpdateListener(null);
	}

	@Override
	public void getChats() {
		// Passes null as the page; refresh goes through this same call.
		getChats(null);
	}

	@Override
	public void getChats(PagedData<Conversation> data) {
		conversationsInteractor.getConversations(data);
	}

	@Override
	public void refresh() {
		getChats();
	}

	@Override
	public void onConversationLoaded(Conversation conversation) {
	}

	@Override
	public void onConversationsLoaded(PagedData<Conversation> conversations) {
		chatListView.onChatsLoaded(conversations);
	}

	@Override
	public void onConversationsLoadError(Throwable throwable) {
		// The throwable is not passed on, so the view learns only that loading failed, not why.
		chatListView.onChatsLoadError();
	}


	/**
	 * These update callbacks have empty bodies, so created, left, update-error, player-added and
	 * read events never reach the view.
	 */
	@Override
	public void onConversationsCreated(Conversation conversation) {

	}

	@Override
	public void onConversationLeft(Conversation conversation) {

	}

	@Override
	public void onConversationsUpdateError(Throwable throwable) {

	}

	@Override
	public void onConversationPlayersAdded(List<Player> addedPlayers) {

	}

	@Override
	public void onConversationRead(String conversationId) {

	}

	@Override
	public void leaveConversations(ArrayList<Conversation> conversations) {
		conversationsInteractor.leaveConversations(conversations);
	}
}
