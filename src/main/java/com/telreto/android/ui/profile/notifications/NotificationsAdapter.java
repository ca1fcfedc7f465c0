package com.telreto.android.ui.profile.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreto.android.R;
import com.telreto.android.ui.misc.BindableAdapter;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.GMNotification;
import com.telreto.sdk.data.Post;

import java.util.List;

/**
 * The list is held without copying, so changes to it appear once the adapter is notified.
 */
public class NotificationsAdapter extends BindableAdapter<GMNotification> {
  final List<GMNotification> data;

  public NotificationsAdapter(Context context, List<GMNotification> data) {
    super(context);
    this.data = data;
  }

  @Override public int getCount() {
    return this.data.size();
  }

  @Override public GMNotification getItem(int position) {
    return data.get(position);
  }

  @Override public long getItemId(int position) {
    // Row ids are the hash of the notification id, so two different ids can share a row id.
    return this.data.get(position).getId().hashCode();
  }

  @Override public View newView(LayoutInflater inflater, int position, ViewGroup container) {
    View rowView = inflater.inflate(R.layout.notifications_list_item, container, false);
    ViewHolder holder = new ViewHolder();
    holder.image = (ImageView) rowView.findViewById(R.id.image_action_type);
    holder.text_username = (TextView) rowView.findViewById(R.id.text_user_name);
    holder.text_action = (TextView) rowView.findViewById(R.id.text);
    holder.text_timestamp = (TextView) rowView.findViewById(R.id.text_timestamp);
    // The holder is kept in the tag so bindView can reuse recycled rows without repeating the view
    // lookups.
    rowView.setTag(holder);
    return rowView;
  }

  @Override public void bindView(GMNotification item, int position, View view) {
    ViewHolder holder = (ViewHolder) view.getTag();
    // Activity types not listed here, such as 5, clear the image, so a recycled row does not keep
    // the icon it showed before.
    switch (item.getActivityType()) {
      case 1:
      case 7:
      case 8:
      case 9:
      case 10:
        if (item.getPostType() == 2 ||
            item.getPostType() == 4) {
          holder.image.setImageResource(R.drawable.ic_action_type_matches);
        } else {
          holder.image.setImageResource(R.drawable.ic_action_type_post);
        }
        break;
      case 2:
        holder.image.setImageResource(R.drawable.ic_action_type_comment);
        break;
      case 3:
        // A user has liked a post
        holder.image.setImageResource(R.drawable.ic_action_type_like);
        break;
      case 4:
        // A user has started following another user
        holder.image.setImageResource(R.drawable.ic_action_type_follow);
        break;
      default:
        holder.image.setImageDrawable(null);
        break;
    }

    // Set the user that has caused the change in the feed
    holder.text_username.setText(item.getSubject().getDisplayName());
    // Set timestamp
    holder.text_timestamp.setText(TimeUtils.formatNewsFeedTimestamp(getContext(), item.getActivityDate()));
    // Set description of feed item based on notification type
    String msg = getNotificationMessage(getContext(), item.getActivityType(), item.getPostType(), item.getContext(), item.getPost(), item.getSubject().getId());
    holder.text_action.setText(msg);
  }

  /**
   * Returns null when no branch matches, for example activity types 7 to 9, or type 1 or 10 with
   * any other post type. setText then shows empty text.
   */
  private String getNotificationMessage(Context context, int activityType, int postType, int contextType, Post post, String userId) {
    switch (activityType) {
      case 1:
      case 10:
        // Set the notification message depending from the post type
        if (postType == 1) {
          return context.getString(R.string.created_a_post);
        } else if (postType == 2) {
          // Context type 6 selects the "nearby" wording.
          if (contextType == 6) {
            return context.getString(R.string.looking_for_someone_nearby);
          } else {
            return context.getString(R.string.looking_for_someone);
          }
        } else if (postType == 4) {
          return context.getString(R.string.booked_tee_time_slot);
        }
        break;
      case 2:
        // A user has commented to a post
        // Set notification text based on post context type
        switch (contextType) {
          case 1:
            return context.getString(R.string.commented_on_post, context.getString(R.string.your));
          case 2:
            // Fall through
          case 4:
            // If the commenter wrote the post, the text uses his, or her when the author's sex
            // value is 2. Otherwise it uses the author's display name.
            String subjectNameOwnership = "";
            if (userId.equals(post.getAuthor().getId())) {
              // Commented on own post
              subjectNameOwnership = context.getString(R.string.his);
              if (post.getAuthor().getSex() == 2) {
                subjectNameOwnership = context.getString(R.string.her);
              }
            } else {
              // Commented on the post created by another user
              subjectNameOwnership = post.getAuthor().getDisplayName();
            }
            return context.getString(R.string.commented_on_post, subjectNameOwnership);
          // Other context types match nothing here and end up returning null.
          case 3:
            return context.getString(R.string.commented_on_post_tagged);
        }
        break;
      case 3:
        // A user has liked a post
        if (contextType == 1) {
          // Show "your post" instead of the username
          return context.getString(R.string.liked_post, context.getString(R.string.your));
        } else {
          // Other context types
          String postAuthorName = post.getAuthor().getDisplayName();
          return context.getString(R.string.liked_post, postAuthorName);
        }
      // Case 3 returns on both branches, so it never falls through into case 5.
      case 5:
        return context.getString(R.string.invited_you);
      case 4:
        // A user has started following another user
        return context.getString(R.string.started_following_you);
    }
    return null;
  }

  class ViewHolder {
    ImageView image;
    TextView text_username;
    TextView text_action;
    TextView text_timestamp;
  }

}
