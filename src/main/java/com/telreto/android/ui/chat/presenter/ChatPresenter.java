package com.telreto.android.ui.chat.presenter;

import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.Player;

import java.util.List;

/**
 * Presenter for one chat screen. Results come back asynchronously through ChatView callbacks, not
 * as return values.
 */
public interface ChatPresenter {

    /**
     * Called when the view is created.
     */
    void onViewCreated();

    /**
     * Called when the view is destroyed.
     */
    void onViewDestroyed();

    /**
     * Creates conversation with a list of players.
     *
     * @param players players in the conversation to be created
     */
    void createConversation(List<Player> players);

    /**
     * Requests conversation data.
     *
     * @param conversationId conversation id
     */
    void loadConversation(String conversationId);

    /**
     * Requests conversation's messages.
     *
     * @param conversationId conversation id
     */
    void getMessages(String conversationId);

    /**
     * Requests conversation's messages next page.
     *
     * @param conversationId conversation id
     * @param pagedData      previous loaded data
     */
    void getMessages(String conversationId, PagedData<Message> pagedData);

    /**
     * Sends a message to conversation by its id.
     *
     * @param conversationId conversation id
     * @param message        message to send
     */
    void sendMessage(String conversationId, Message message);

    /**
     * Leaves the given conversation. When it completes, the view receives onConversationFinished
     * or showError.
     */
    void leaveConversation(Conversation conversation);

    /**
     * Adds the selected players to the conversation with this id. The result is reported through
     * onParticipantsAdded.
     */
    void addParticipants(String conversationId, List<Player> selectedPlayers);
}
