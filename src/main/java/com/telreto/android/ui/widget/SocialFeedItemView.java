/*
 * Shows one aggregated social post as a card with avatar, large image, user name, message and
 * relative timestamp. The child views are looked up once in onFinishInflate, so bindTo must only
 * run after the layout has been inflated. The caller passes in the Glide RequestManager that loads
 * both images.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.AggregatedResult;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialFeedItemView extends FrameLayout {

    CircleImageView imageAvatar;
    ImageView image;
    TextView textUserName;
    TextView textMessage;
    TextView textTimestamp;

    public SocialFeedItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        image = (ImageView) findViewById(R.id.image);
        imageAvatar = (CircleImageView) findViewById(R.id.image_avatar);
        textUserName = (TextView) findViewById(R.id.text_user_name);
        textMessage = (TextView) findViewById(R.id.text_message);
        textTimestamp = (TextView) findViewById(R.id.text_timestamp);
    }

    public void bindTo(AggregatedResult data, RequestManager glide) {
        // The avatar shows the person icon both while loading and when loading fails. dontAnimate
        // shows the result without a crossfade.
        glide.load(data.getProfileImage())
                .centerCrop()
                .error(R.drawable.ic_social_person)
                .placeholder(R.drawable.ic_social_person)
                .dontAnimate()
                .into(imageAvatar);

        // No placeholder or error drawable is set for the large image.
        glide.load(data.getImageLarge())
                .centerCrop()
                .into(image);

        textMessage.setText(data.getMessage());
        // The user name gets a leading @, so "player1" becomes "@player1".
        textUserName.setText("@" + data.getUserName());
        textTimestamp.setText(TimeUtils.formatNewsFeedTimestamp(getContext(), data.getPostedDate()));
    }
}
