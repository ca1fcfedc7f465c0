/*
 * Connects the chat screen to the conversations interactor: view actions go to the interactor, and
 * its results come back through the four listener interfaces this class implements, which pass
 * them to the ChatView and log analytics events. The presenter holds no state beyond its three
 * injected collaborators; the current conversation lives in the view. It registers itself as every
 * listener in onViewCreated and clears those registrations in onViewDestroyed.
 */
package com.telreto.android.ui.chat.presenter;

import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.ConversationsInteractor;
import com.telreto.sdk.api.ConversationsAPI;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.Collections;
import java.util.List;

public class ChatPresenterImpl implements ChatPresenter,
        ConversationsAPI.ConversationsLoadListener, ConversationsAPI.ConversationsUpdateListener,
        ConversationsAPI.MessagesLoadListener, ConversationsAPI.MessagesUpdateListener {
    private final ConversationsInteractor conversationsInteractor;
    private final ChatView chatView;
    private final Analytics analytics;

    public ChatPresenterImpl(ConversationsInteractor conversationsInteractor, ChatView chatView, Analytics analytics) {
        this.conversationsInteractor = conversationsInteractor;
        this.chatView = chatView;
        this.analytics = analytics;
    }

    /**
     * One object serves as all four listener types, so load, update and send results from the
     * interactor all come back to this presenter.
     */
    @Override
    public void onViewCreated() {
        conversationsInteractor.setConversationsLoadListener(this);
        conversationsInteractor.setConversationsUpdateListener(this);
        conversationsInteractor.setMessagesLoadListener(this);
        conversationsInteractor.setMessagesUpdateListener(this);
    }

    /**
     * Sets every listener to null, so the interactor stops holding this presenter and, through it,
     * the destroyed view.
     */
    @Override
    public void onViewDestroyed() {
        conversationsInteractor.setConversationsLoadListener(null);
        conversationsInteractor.setConversationsUpdateListener(null);
        conversationsInteractor.setMessagesLoadListener(null);
        conversationsInteractor.setMessagesUpdateListener(null);
    }

    @Override
    public void createConversation(List<Player> players) {
        conversationsInteractor.createConversation(players);
    }

    @Override
    public void onConversationLoaded(Conversation conversation) {
        chatView.setConversation(conversation);
    }

    @Override
    public void onConversationsLoaded(PagedData<Conversation> conversations) {
    }

    @Override
    public void onConversationsLoadError(Throwable error) {
        chatView.showError(error);
    }

    /**
     * Messages are requested only when the new conversation already reports some; with a count of
     * 0 there is nothing to fetch. The view receives the conversation either way.
     */
    @Override
    public void onConversationsCreated(Conversation newConversation) {
        if (newConversation.getMessageCount() != 0) {
            getMessages(newConversation.getId());
        }
        chatView.setConversation(newConversation);
        AnalyticsHelper.createConversation(analytics, newConversation.getPlayers().size());
    }

    @Override
    public void onConversationLeft(Conversation conversation) {
        chatView.onConversationFinished();
    }

    @Override
    public void onConversationsUpdateError(Throwable error) {
        chatView.showError(error);
    }

    @Override
    public void onConversationPlayersAdded(List<Player> players) {
        chatView.onParticipantsAdded(players);
    }

    @Override
    public void onConversationRead(String conversationId) {
    }

    /**
     * Null paged data asks for the first page rather than the page after previously loaded data.
     */
    @Override
    public void getMessages(String conversationId) {
        getMessages(conversationId, null);
    }

    @Override
    public void getMessages(String conversationId, PagedData<Message> pagedData) {
        conversationsInteractor.getMessages(conversationId, pagedData);
    }

    /**
     * Mutates the caller's Message instance before it is sent.
     */
    @Override
    public void sendMessage(String conversationId, Message message) {
        message.setMessageType(1);
        conversationsInteractor.sendMessage(conversationId, message);
    }

    @Override
    public void loadConversation(String conversationId) {
        conversationsInteractor.getConversation(conversationId);
    }

    /**
     * Reverses the result list in place, so the view gets the same PagedData object with messages
     * in the opposite order from how the interactor delivered them.
     */
    @Override
    public void onMessagesLoaded(PagedData<Message> messages) {
        Collections.reverse(messages.getResults());
        chatView.onMessagesLoaded(messages);
    }

    @Override
    public void onMessagesLoadError(Throwable error) {
        chatView.onMessagesLoadError();
    }

    /**
     * Analytics reads the conversation back from the view, so setConversation must already have
     * run via onConversationLoaded or onConversationsCreated.
     */
    @Override
    public void onMessageSent(Message message) {
        chatView.onMessageSent(message);
        AnalyticsHelper.sendMessage(analytics, chatView.getConversation(), message);
    }

    @Override
    public void onMessageSentError(Message message, Throwable error) {
        chatView.onMessageSentError(message);
    }

    /**
     * The single conversation is wrapped in a one-element list for the interactor's batch leave
     * call; onConversationLeft later tells the view the conversation is finished.
     */
    @Override
    public void leaveConversation(Conversation conversation) {
        chatView.showProgress(R.string.leaving_conversation);
        conversationsInteractor.leaveConversations(Collections.singletonList(conversation));
    }

    @Override
    public void addParticipants(String conversationId, List<Player> selectedPlayers) {
        conversationsInteractor.addParticipants(conversationId, selectedPlayers);
    }
}
