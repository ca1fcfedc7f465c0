/*
 * Adapts a list of chat messages to four row layouts: an unread-messages marker, plain text, image
 * attachments and a match card. getItemViewType picks the type from each message, and newView
 * inflates the matching layout and fades it in. bindView then casts the view to the widget for
 * that type and fills it, marking whether the sender is the logged-in player.
 */
package com.telreto.android.ui.group;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.ui.misc.BindableAdapter;
import com.telreto.android.ui.widget.ChatItemMatchView2;
import com.telreto.android.ui.widget.ChatItemView;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.sdk.data.Message;

import java.util.List;

public class GroupChatAdapter extends BindableAdapter<Message> {

    /**
     * The caller's list itself is kept, not a copy, so getCount and getItem read whatever it holds
     * at the time.
     */
    private final List<Message> messages;
    private final String loggedInPlayerId;
    private final ContentCardOnClickListener matchClickListener;

    public GroupChatAdapter(Context context, List<Message> messages, String loggedInPlayerId,
                            int unreadMessagesCount, ContentCardOnClickListener matchClickListener) {
        super(context);
        this.messages = messages;
        this.loggedInPlayerId = loggedInPlayerId;
        this.matchClickListener = matchClickListener;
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
        // view types are numbered 1 to 4, so the count must cover index 4
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        Message item = getItem(position);

        // The checks run in order, so the marker id wins over everything and a match wins over
        // attachments: a message with a match and two attachments gets type 3.
        if(item.getMessageId() != null && item.getMessageId().equals("UNREAD_INFO_MESSAGE")) {
            return 4;
        }
        if(item.getMatch() != null) {
            return 3;
        }
        else if(item.getAttachments() == null || item.getAttachments().isEmpty()) {
            // Reached when there are no attachments, whether the list is null or empty.
            return 1;
        }
        else {
            return 2;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which shift as messages are inserted, hence hasStableIds reports
        // false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = null;
        switch (getItemViewType(position)) {
            case 1:
                view = inflater.inflate(R.layout.chat_item_text, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.chat_item_image, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.chat_item_match_2, container, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.unread_messages_info, container, false);
                break;
        }
        // Each newly inflated row starts transparent and fades to full opacity over 300 ms.
        setAnimation(view);
        return view;
    }

    @Override
    public void bindView(Message item, int position, View view) {
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                ((ChatItemView)view).bindTo(item, item.getFrom().getId().equals(loggedInPlayerId));
                break;
            case 3:
                ((ChatItemMatchView2)view).setClickListener(matchClickListener);
                ((ChatItemMatchView2)view).bindTo(item, loggedInPlayerId, item.getFrom().getId().equals(loggedInPlayerId), Glide.with(getContext()));
                break;
            case 4:
                ((TextView)view.findViewById(R.id.text1)).setText(R.string.new_messages);
                break;
        }
    }

    private void setAnimation(View viewToAnimate){
        viewToAnimate.setAlpha(0f);
        viewToAnimate.animate().alpha(1f).setDuration(300).setInterpolator(new FastOutSlowInInterpolator());
    }

}
