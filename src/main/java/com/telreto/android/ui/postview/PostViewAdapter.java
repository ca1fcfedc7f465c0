/*
 * Feeds a list of comments to a chat-style list, inflating one ChatItemView per row and marking
 * rows written by the logged-in player. The list is stored as given rather than copied, so later
 * changes the caller makes to it are what the adapter reports.
 */
package com.telreto.android.ui.postview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreto.android.R;
import com.telreto.android.ui.misc.BindableAdapter;
import com.telreto.android.ui.widget.ChatItemView;
import com.telreto.sdk.data.Comment;

import java.util.List;

public class PostViewAdapter extends BindableAdapter<Comment> {
    private final List<Comment> messages;
    private final String loggedInPlayerId;

    public PostViewAdapter(Context context, List<Comment> objects, String loggedInPlayerId) {
        super(context);
        this.messages = objects;
        this.loggedInPlayerId = loggedInPlayerId;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Comment getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and shift when items are inserted, which is why hasStableIds
        // returns false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public ChatItemView newView(LayoutInflater inflater, int position, ViewGroup container) {
        return (ChatItemView) inflater.inflate(R.layout.chat_item_text, container, false);
    }

    @Override
    public void bindView(Comment item, int position, View view) {
        ChatItemView itemView = (ChatItemView) view;
        // The second argument is true when the author id equals loggedInPlayerId, e.g. a comment
        // by "p1" viewed while "p1" is logged in.
        itemView.bindTo(item, item.getAuthor().getId().equals(loggedInPlayerId));
    }
}
