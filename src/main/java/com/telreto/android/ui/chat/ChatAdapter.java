/*
 * Feeds a list of chat messages to ChatItemView rows, choosing a text or image layout for each
 * message and marking each one as the user's own or not. BindableAdapter calls newView to inflate
 * a row by its view type and bindView to fill it with a message.
 */
package com.telreto.android.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreto.android.R;
import com.telreto.android.ui.misc.BindableAdapter;
import com.telreto.android.ui.widget.ChatItemView;
import com.telreto.sdk.data.Message;

import java.util.List;

public class ChatAdapter extends BindableAdapter<Message> {

    /**
     * Held by reference, so the caller changes this list and then notifies the adapter.
     */
    private final List<Message> messages;
    private final String loggedInPlayerId;

    public ChatAdapter(Context context, List<Message> objects, String loggedInPlayerId) {
        super(context);
        this.messages = objects;
        this.loggedInPlayerId = loggedInPlayerId;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // view types are numbered 1 and 2, so the count must cover index 2
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Message item = getItem(position);
        // Any non-empty attachment list selects type 2, the image layout; a null or empty list
        // gives type 1, the text layout.
        if (item.getAttachments() != null && !item.getAttachments().isEmpty()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever messages are inserted earlier in the list,
        // which is why hasStableIds returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public ChatItemView newView(LayoutInflater inflater, int position, ViewGroup container) {
        ChatItemView view = null;
        switch (getItemViewType(position)) {
            case 1:
                view = (ChatItemView) inflater.inflate(R.layout.chat_item_text, container, false);
                break;
            case 2:
                view = (ChatItemView) inflater.inflate(R.layout.chat_item_image, container, false);
                break;
        }

        return view;
    }

    @Override
    public void bindView(Message item, int position, View view) {
        ChatItemView chatItemView = (ChatItemView) view;
        // The flag is true when the sender's id equals the logged-in player id, so a message from
        // "p7" viewed by "p7" is drawn as the user's own.
        chatItemView.bindTo(item, item.getFrom().getId().equals(loggedInPlayerId));
    }
}
