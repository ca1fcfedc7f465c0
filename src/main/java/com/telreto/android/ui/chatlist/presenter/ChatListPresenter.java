/*
 * Contract a chat-list screen uses to attach and detach listeners, load conversation pages,
 * refresh, and leave conversations.
 */
package com.telreto.android.ui.chatlist.presenter;

import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.PagedData;

import java.util.ArrayList;

public interface ChatListPresenter {

	void onViewCreated();

	void onViewDestroyed();

	void refresh();

	void getChats();

	void getChats(PagedData<Conversation> data);

	void leaveConversations(ArrayList<Conversation> removedChats);
}
