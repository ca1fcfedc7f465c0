/*
 * Binds a post to the card by setting its message text and loading its first media item with the
 * caller's Glide RequestManager. The image view is hidden when there is no media.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.sdk.data.Post;

/**
 * A feed card for a promotion: the post's text and its first picture.
 */
public class PromoCardView extends CardView {

    public PromoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks its children up by id on every bind, so the card must already contain text_content and
     * image from its layout.
     */
    public void bindTo(Post post, RequestManager glide) {
        ((TextView) findViewById(R.id.text_content)).setText(post.getMessage());
        ImageView image = (ImageView) findViewById(R.id.image);
        // Only the first media item is shown. A null or empty list hides the image view, so a
        // recycled card does not keep an earlier post's picture.
        if (post.getMedia() != null && !post.getMedia().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            glide.load(post.getMedia().get(0).getMediaUri()).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
