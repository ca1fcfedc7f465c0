/*
 * Sits between UI code and the SDK's conversations API, issuing conversation and message requests
 * and relaying their results. Callback-style requests pass this object as the callback, and each
 * callback forwards to whichever of four separately set listeners covers it, dropping the event
 * when that listener is null. The two Rx message loaders work differently: the caller's observer
 * is attached to a fresh PublishSubject before the API observable is subscribed into it, and the
 * observer's subscription is returned so the caller can stop receiving results.
 */
package com.telreto.android.interactor;

import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.ConversationsAPI;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class ConversationsInteractor implements
        ConversationsAPI.ConversationsLoadListener,
        ConversationsAPI.ConversationsUpdateListener,
        ConversationsAPI.MessagesLoadListener,
        ConversationsAPI.MessagesUpdateListener {


    /**
     * Obtained once from the SDK in the constructor and used for every request in this class.
     */
    private final ConversationsAPI conversationsAPI;

    /**
     * Each slot holds at most one listener; a setter overwrites the previous one, and null is
     * allowed and silences that group of callbacks.
     */
    private ConversationsAPI.ConversationsLoadListener conversationsLoadListener;
    private ConversationsAPI.ConversationsUpdateListener conversationsUpdateListener;
    private ConversationsAPI.MessagesLoadListener messagesLoadListener;
    private ConversationsAPI.MessagesUpdateListener messagesUpdateListener;


    public ConversationsInteractor(TelreToSdk sdk) {
        this.conversationsAPI = sdk.ConversationsAPI();
    }


    /**
     * The listener that receives a result is whichever one is set when the callback fires, not the
     * one set when the request was made.
     */
    public void setConversationsLoadListener(ConversationsAPI.ConversationsLoadListener conversationsListener) {
        this.conversationsLoadListener = conversationsListener;
    }


    public void setConversationsUpdateListener(ConversationsAPI.ConversationsUpdateListener conversationsListener) {
        this.conversationsUpdateListener = conversationsListener;
    }


    public void setMessagesLoadListener(ConversationsAPI.MessagesLoadListener messagesListener) {
        this.messagesLoadListener = messagesListener;
    }


    public void setMessagesUpdateListener(ConversationsAPI.MessagesUpdateListener messagesListener) {
        this.messagesUpdateListener = messagesListener;
    }


    /**
     * The result is not returned; it comes back through this object's callbacks and on to the
     * registered listeners.
     */
    public void getConversation(String conversationId) {
        conversationsAPI.getConversation(conversationId, this);
    }


    public void getConversations(PagedData<Conversation> currentPageData) {
        conversationsAPI.getConversations(currentPageData, this);
    }


    public void createConversation(List<Player> players) {
        conversationsAPI.createConversation(players, this);
    }


    public void leaveConversations(List<Conversation> conversations) {
        conversationsAPI.leaveConversations(conversations, this);
    }


    public void addParticipants(String conversationId, List<Player> newParticipants) {
        conversationsAPI.addParticipants(conversationId, newParticipants, this);
    }


    public void getMessages(String conversationId, PagedData<Message> pagedData) {
        conversationsAPI.getMessages(conversationId, pagedData, this);
    }


    /**
     * The observer must be subscribed before the API call starts because a PublishSubject does not
     * replay, so an item emitted during subscription would otherwise be lost. Unsubscribing the
     * returned subscription detaches the observer from the subject.
     */
    public Subscription getFirstChatMessages(String conversationId, int loadAtLeast, Observer<PagedData<Message>> observer) {


        PublishSubject<PagedData<Message>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        conversationsAPI.getFirstMessages(conversationId, loadAtLeast)
            .subscribe(request);

        return subscription;
    }


    /**
     * Rx counterpart of the listener-based getMessages, with the same subject ordering; completion
     * and errors also reach the observer through the subject.
     */
    public Subscription getMessages(String conversationId, PagedData<Message> pagedData, Observer<PagedData<Message>> observer) {


        PublishSubject<PagedData<Message>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        conversationsAPI.getMessages(conversationId, pagedData)
                .subscribe(request);

        return subscription;
    }


    /**
     * The API takes the message first and the conversation id second, the reverse of this method's
     * parameters.
     */
    public void sendMessage(String conversationId, Message message) {
        conversationsAPI.sendMessage(message, conversationId, this);
    }


    public void markAsRead(String conversationId) {
        conversationsAPI.markAsRead(conversationId, this);
    }


    /**
     * Every callback below follows the same pattern: forward to the matching listener if one is
     * set, otherwise discard the event; nothing is queued for a listener set later.
     */
    @Override
    public void onConversationLoaded(Conversation conversation) {
        if (conversationsLoadListener != null) {
            conversationsLoadListener.onConversationLoaded(conversation);
        }
    }


    @Override
    public void onConversationsLoaded(PagedData<Conversation> conversations) {
        if (conversationsLoadListener != null) {
            conversationsLoadListener.onConversationsLoaded(conversations);
        }
    }


    @Override
    public void onConversationsCreated(Conversation newConversation) {
        if (conversationsUpdateListener != null) {
            conversationsUpdateListener.onConversationsCreated(newConversation);
        }
    }


    @Override
    public void onConversationLeft(Conversation conversation) {
        if (conversationsUpdateListener != null) {
            conversationsUpdateListener.onConversationLeft(conversation);
        }
    }


    /**
     * Load errors go to the conversations load listener, while update errors go to the
     * conversations update listener.
     */
    @Override
    public void onConversationsLoadError(Throwable error) {
        if (conversationsLoadListener != null) {
            conversationsLoadListener.onConversationsLoadError(error);
        }
    }


    @Override
    public void onConversationsUpdateError(Throwable error) {
        if (conversationsUpdateListener != null) {
            conversationsUpdateListener.onConversationsUpdateError(error);
        }
    }


    @Override
    public void onConversationPlayersAdded(List<Player> players) {
        if (conversationsUpdateListener != null) {
            conversationsUpdateListener.onConversationPlayersAdded(players);
        }
    }


    @Override
    public void onConversationRead(String conversationId) {
        if (conversationsUpdateListener != null) {
            conversationsUpdateListener.onConversationRead(conversationId);
        }
    }


    /**
     * Message events use their own pair of listeners, so a screen can follow messages without
     * receiving conversation events.
     */
    @Override
    public void onMessagesLoaded(PagedData<Message> messages) {
        if (messagesLoadListener != null) {
            messagesLoadListener.onMessagesLoaded(messages);
        }
    }


    @Override
    public void onMessagesLoadError(Throwable error) {
        if (messagesLoadListener != null) {
            messagesLoadListener.onMessagesLoadError(error);
        }
    }


    @Override
    public void onMessageSent(Message message) {
        if (messagesUpdateListener != null) {
            messagesUpdateListener.onMessageSent(message);
        }
    }


    /**
     * The failed message travels with the error so the listener can tell which send failed.
     */
    @Override
    public void onMessageSentError(Message message, Throwable error) {
        if (messagesUpdateListener != null) {
            messagesUpdateListener.onMessageSentError(message, error);
        }
    }
}
