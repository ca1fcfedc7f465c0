/*
 * Receives a loaded page of conversations, or a failure signal, from the presenter.
 */
package com.telreto.android.ui.chatlist.presenter;

import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.PagedData;

public interface ChatListView {

	void onChatsLoaded(PagedData<Conversation> data);

	void onChatsLoadError();

}
