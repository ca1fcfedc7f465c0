/*
 * Defines what the chat presenter needs from the screen: the presenter pushes conversation data,
 * message pages, send results, errors and progress into it, and reads back the conversation the
 * view currently holds.
 */
package com.telreto.android.ui.chat.presenter;

import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

public interface ChatView {

    void showProgress(int labelResId);

    Conversation getConversation();

    void setConversation(Conversation conversation);

    void showError(Throwable error);

    void onMessagesLoaded(PagedData<Message> messages);

    void onMessagesLoadError();

    void onMessageSent(Message message);

    void onMessageSentError(Message message);

    void onConversationFinished();

    void onParticipantsAdded(List<Player> players);
}
