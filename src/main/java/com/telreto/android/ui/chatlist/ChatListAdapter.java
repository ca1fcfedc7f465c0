/*
 * Renders each conversation as one row of the chat list, reusing recycled rows through a
 * ViewHolder kept in the view's tag. For every row getView picks one of three looks by player
 * count: a finished chat with one player, a group chat with more than two, or a one-to-one chat
 * showing the other player's avatar. Each bound field is set on every call, including clearing
 * values, because a recycled row still carries the previous conversation's content.
 */
package com.telreto.android.ui.chatlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.Player;

import java.util.Date;
import java.util.List;

public class ChatListAdapter extends ArrayAdapter<Conversation> {

    private final Player loggedInPlayer;
    private final ChatMuteHelper chatMuteHelper;

    public ChatListAdapter(Context context, List<Conversation> objects, Player loggedInPlayer, ChatMuteHelper chatMuteHelper) {
        super(context, R.layout.chat_list_item, R.id.text_user_name, objects);
        this.loggedInPlayer = loggedInPlayer;
        this.chatMuteHelper = chatMuteHelper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Passing null makes ArrayAdapter inflate a fresh chat_list_item row; the text it
            // writes into text_user_name from the item is overwritten below.
            convertView = super.getView(position, null, parent);
            holder.textName = (TextView) convertView.findViewById(R.id.text_user_name);
            holder.textLastMessage = (TextView) convertView.findViewById(R.id.text_last_message);
            holder.textTimestamp = (TextView) convertView.findViewById(R.id.text_timestamp);
            holder.textPlayersCount = (TextView) convertView.findViewById(R.id.text_players_count);
            holder.imageUserpic = (ImageView) convertView.findViewById(R.id.image_avatar);
            holder.imageMuted = (ImageView) convertView.findViewById(R.id.image_muted);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Conversation conversation = getItem(position);
        holder.textName.setText(conversation.getChatName(loggedInPlayer));
        // With a last author, the preview is prefixed by their first name, or by the localized you
        // string when the author is the logged-in player; without an author the text is shown
        // alone.
        if (conversation.getLastMessageText() != null) {
            Player lastAuthor = conversation.getLastAuthor();
            String messageText;
            if (lastAuthor != null) {
                String authorName = lastAuthor.getFirstName();
                if (lastAuthor.getId().equals(loggedInPlayer.getId())) {
                    authorName = getContext().getString(R.string.you);
                }
                messageText = authorName + ": " + conversation.getLastMessageText();
            } else {
                messageText = conversation.getLastMessageText();
            }
            holder.textLastMessage.setText(messageText);
        } else {
            holder.textLastMessage.setText(R.string.no_messages);
        }
        // One player marks a finished chat and more than two a group chat; every other count takes
        // the one-to-one branch.
        boolean isClosedChat = conversation.getPlayers().size() == 1;
        boolean isGroupChat = conversation.getPlayers().size() > 2;
        // Colour is set in both branches because a recycled row keeps the previous row's colour.
        if (isClosedChat) {
            holder.textName.setTextColor(Color.GRAY);
        } else {
            holder.textName.setTextColor(Color.BLACK);
        }

        if (isClosedChat) {
            holder.textName.setText(R.string.conversation_finished);
            holder.textPlayersCount.setText(null);
            Glide.with(getContext()).load(R.drawable.ic_social_person).into(holder.imageUserpic);
            holder.imageUserpic.setOnClickListener(null);
        } else if (isGroupChat) {
            holder.textPlayersCount.setText(String.valueOf(conversation.getPlayers().size()));
            // Group colours are indexed by size minus 3: three players use index 0, nine use index
            // 6, and ten or more fall back to index 0, so only indices 0 to 6 of
            // conversation_colors are read.
            int index = conversation.getPlayers().size() - 3;
            if (index >= 7) {
                index = 0;
            }
            ColorDrawable bg = new ColorDrawable(getContext().getResources().getIntArray(R.array.conversation_colors)[index]);
            // Cancels any Glide load still targeting this recycled image view so it cannot replace
            // the colour drawable set next.
            Glide.clear(holder.imageUserpic);
            holder.imageUserpic.setImageDrawable(bg);
            holder.imageUserpic.setOnClickListener(null);
        } else {
            holder.textPlayersCount.setText(null);

            // The avatar belongs to the other participant: the first player, unless that is the
            // logged-in user, in which case the second.
            Player player = conversation.getPlayers().get(0);
            if (player.getId().equals(loggedInPlayer.getId())) {
                player = conversation.getPlayers().get(1);
            }
            if (player.getProfileImageUri() != null) {
                Glide.with(getContext()).load(player.getProfileImageUri())
                        .centerCrop()
                        .error(R.drawable.ic_social_person)
                        .placeholder(R.drawable.ic_social_person)
                        .dontAnimate()
                        .into(holder.imageUserpic);
            } else {
                Glide.with(getContext()).load(R.drawable.ic_social_person)
                        .into(holder.imageUserpic);
            }
            // Copied into a final local because the anonymous click listener can only capture
            // effectively final variables, and player is reassigned above.
            final Player finalPlayer = player;
            holder.imageUserpic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerProfileActivity.showProfile(getContext(), finalPlayer);
                }
            });
        }

        Date lastMessageDate = conversation.getLastMessageDate();
        if (lastMessageDate != null) {
            // Messages more than 60 * 1000 ms old show a relative time span; a message 90 s old
            // gives 90000 > 60000. Anything within the last minute, or dated in the future, shows
            // just_now.
            if (System.currentTimeMillis() - lastMessageDate.getTime() > 60 * 1000) {
                holder.textTimestamp.setText(AndroidUtils.getRelativeTimeSpanString(getContext(), lastMessageDate.getTime()));
            } else {
                holder.textTimestamp.setText(R.string.just_now);
            }
        } else {
            holder.textTimestamp.setText(null);
        }

        // Visibility is set both ways so a recycled row does not keep another conversation's muted
        // icon.
        if (chatMuteHelper.isChatMuted(conversation.getId())) {
            holder.imageMuted.setVisibility(View.VISIBLE);
        } else {
            holder.imageMuted.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView textName;
        TextView textLastMessage;
        TextView textTimestamp;
        TextView textPlayersCount;
        ImageView imageUserpic;
        ImageView imageMuted;
    }

}
