/*
 * Base layout for one chat row, shared by comments and messages. onFinishInflate finds the avatar,
 * name, timestamp, content and error views, and makes the avatar and name open the bound player's
 * profile. Each public bindTo pulls the id, author, error flag and creation date out of its
 * Comment or Message and passes them to one private bindTo. That method records the player and id,
 * then sets the avatar, name, timestamp and colors. Subclasses call super.bindTo first and then
 * fill their own content.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class ChatItemView extends FrameLayout {

  /**
   * Two formatters in the device locale: time of day for items created today, and day plus month
   * for any other day.
   */
  private final SimpleDateFormat dateFormatToday = new SimpleDateFormat("HH:mm", Locale.getDefault());
  private final SimpleDateFormat dateFormatOtherDay = new SimpleDateFormat("dd MMM", Locale.getDefault());


  private ImageView imageUserPic;
  private TextView textUserName;
  private TextView textTimestamp;

  private View contentView;
  private View errorMessage;
  private View errorIndicator;

  /**
   * Set on every bind and read by the avatar and name listeners only when tapped, so a tap opens
   * whichever player is bound at that moment.
   */
  protected Player bindedPlayer;
  protected String bindedMessageId;

  public ChatItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    imageUserPic = (ImageView) findViewById(R.id.image_userpic);
    textUserName = (TextView) findViewById(R.id.text_user_name);
    textTimestamp = (TextView) findViewById(R.id.text_timestamp);

    contentView = findViewById(R.id.content_view);

    errorMessage = findViewById(R.id.text_error);
    errorIndicator = findViewById(R.id.image_error);

    imageUserPic.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        PlayerProfileActivity.showProfile(getContext(), bindedPlayer);
      }
    });

    textUserName.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        PlayerProfileActivity.showProfile(getContext(), bindedPlayer);
      }
    });
  }

  public void bindTo(Comment comment, boolean isMe) {
    bindTo(isMe, comment.getId(), comment.getAuthor(), comment.hasError(), comment.getCreated());
  }

  public void bindTo(Message message, boolean isMe) {
    bindTo(isMe, message.getMessageId(), message.getFrom(), message.hasError(), message.getCreated());
  }

  private void bindTo(boolean isMe, String messageId, Player author, boolean hasError, Date created) {
    this.bindedMessageId = messageId;
    this.bindedPlayer = author;

    // With an image uri, Glide loads it center-cropped through the application context, showing
    // the person icon while loading and on failure. Without one, the icon itself is loaded so the
    // view does not keep an earlier avatar.
    if (author.getProfileImageUri() != null) {
      Glide.with(getContext().getApplicationContext())
              .load(author.getProfileImageUri())
              .centerCrop()
              .error(R.drawable.ic_social_person)
              .placeholder(R.drawable.ic_social_person)
              .dontAnimate()
              .into(imageUserPic);
    } else {
      Glide.with(getContext())
              .load(R.drawable.ic_social_person)
              .into(imageUserPic);
    }

    textUserName.setText(author.getDisplayName());

    // Timestamp is blank on error, HH:mm if created today (e.g. 14:05), dd MMM for another day
    // (e.g. 03 Mar), and the sending string when created is null.
    if (hasError) {
      textTimestamp.setText(null);
    } else {
      if (created != null) {
        if (DateUtils.isToday(created.getTime())) {
          textTimestamp.setText(dateFormatToday.format(created));
        } else {
          textTimestamp.setText(dateFormatOtherDay.format(created));
        }
      } else {
        textTimestamp.setText(R.string.sending);
      }
    }

    // Error rows show both error views on the error background. Other rows hide them and use the
    // me background for the user's own items and transparent otherwise, so every bind resets the
    // state the view carried.
    if (hasError) {
      errorMessage.setVisibility(VISIBLE);
      errorIndicator.setVisibility(VISIBLE);
      contentView.setBackgroundColor(getContext().getResources().getColor(R.color.chat_item_error_bg));
      textTimestamp.setText(null);
    } else {
      errorMessage.setVisibility(GONE);
      errorIndicator.setVisibility(GONE);
      contentView.setBackgroundColor(isMe ? getContext().getResources().getColor(R.color.chat_item_me_bg) : Color.TRANSPARENT);
    }
  }



}
