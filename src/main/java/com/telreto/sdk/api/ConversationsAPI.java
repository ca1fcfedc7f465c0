/*
 * Declares conversation and messaging operations: listing and fetching conversations, creating
 * them from one or several players, adding participants, leaving, marking read, and loading and
 * sending messages. Results go through four listener interfaces split between loading and
 * updating, plus Observable variants for sending and paging messages. Listings are paged through
 * PagedData arguments and results.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import rx.Observable;

public interface ConversationsAPI {
    interface ConversationsLoadListener {
        void onConversationsLoaded(final PagedData<Conversation> conversations);

        /**
         * Shares ConversationsLoadListener with the list calls, so one implementing object handles
         * both a page of conversations and a single conversation.
         */
        void onConversationLoaded(final Conversation conversation);

        void onConversationsLoadError(final Throwable error);
    }

    interface MessagesLoadListener {
        void onMessagesLoaded(final PagedData<Message> messages);

        void onMessagesLoadError(final Throwable error);
    }

    interface MessagesUpdateListener {
        void onMessageSent(final Message message);

        /**
         * The error callback hands back the Message that failed, letting the caller match it to
         * the pending send.
         */
        void onMessageSentError(final Message message, final Throwable error);
    }

    interface ConversationsUpdateListener {
        void onConversationPlayersAdded(final List<Player> players);

        void onConversationsCreated(final Conversation conversation);

        void onConversationLeft(final Conversation conversation);

        /**
         * Identifies the conversation only by id, the same form markAsRead takes.
         */
        void onConversationRead(final String conversationId);

        void onConversationsUpdateError(final Throwable error);
    }

    /**
     *
     * @param pagedData see {@link com.telreto.sdk.data.PagedData}
     * @param listener see {@link ConversationsLoadListener}
     */
    void getConversations(final PagedData<Conversation> pagedData, final ConversationsLoadListener listener);

    void getConversations(final ConversationsLoadListener listener);

    void getConversation(final String conversationId, final ConversationsLoadListener listener);

    void createConversation(final List<Player> players, ConversationsUpdateListener listener);

    /**
     * Single-player counterpart of the list overload above, reporting to the same listener type.
     */
    void createConversation(final Player player, ConversationsUpdateListener listener);

    void addParticipants(final String conversationId, final List<Player> participants, ConversationsUpdateListener listener);

    void leaveConversation(final String conversationId, final ConversationsUpdateListener listener);

    /**
     * Takes whole Conversation objects, while leaveConversation takes only an id.
     */
    void leaveConversations(final List<Conversation> conversations, final ConversationsUpdateListener listener);

    void markAsRead(final String conversationId, ConversationsUpdateListener listener);

    void getMessages(final String conversationId, final PagedData<Message> pagedData, final MessagesLoadListener listener);

    void getMessages(String conversationId, MessagesLoadListener listener);

    void sendMessage(final Message message, String conversationId, final MessagesUpdateListener listener);

    Observable<Message> sendMessage(final Message message, String conversationId);

    /**
     * Takes an explicit count instead of a PagedData, so there is no earlier paging state to pass
     * in.
     */
    Observable<PagedData<Message>> getFirstMessages(final String conversationId, final int count);

    /**
     * Observable form of the paged getMessages; here the PagedData argument is named forward.
     */
    Observable<PagedData<Message>> getMessages(String conversationId, PagedData<Message> forward);
}
