/*
 * Feeds a list of Comment objects into a list view as chat rows. Each row is inflated from the
 * text chat layout, and bindView tells the row whether the comment's author id equals the
 * logged-in player's id, so the row can show the player's own messages differently from other
 * people's.
 */
package com.telreto.android.ui.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telreto.android.R;
import com.telreto.android.ui.misc.BindableAdapter;
import com.telreto.android.ui.widget.ChatItemView;
import com.telreto.sdk.data.Comment;

import java.util.List;

public class MatchViewAdapter extends BindableAdapter<Comment> {

    /**
     * The caller's list is stored as given, and count and item lookups read it directly on every
     * call.
     */
    private final List<Comment> messages;
    private final String loggedInPlayerId;

    public MatchViewAdapter(Context context, List<Comment> objects, String loggedInPlayerId) {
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
        // Ids are just positions, which is why hasStableIds reports false.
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
        ((ChatItemView) view).bindTo(item, item.getAuthor().getId().equals(loggedInPlayerId));
    }
}
