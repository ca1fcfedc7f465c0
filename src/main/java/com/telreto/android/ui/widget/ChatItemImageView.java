/*
 * Shows an image chat message. The first attachment's media URI is loaded with Glide into
 * imageContent, and a loading overlay stays until the image arrives; if the load fails, the
 * overlay shows a failure text. Local paths that start with "/" become file: URIs and are kept in
 * localMediaUri, so binding the same message id again reuses that URI. getImageBitmap returns the
 * loaded bitmap when there is one.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.telreto.android.R;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Message;

public class ChatItemImageView extends ChatItemView {

    ImageView imageContent;
    ProgressBar progress;
    TextView textLoading;
    View loadingView;
    String localMediaUri = null;

    public ChatItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageContent = (ImageView) findViewById(R.id.image_content);
        loadingView = findViewById(R.id.loading);
        progress = (ProgressBar) findViewById(R.id.progress_loading);
        textLoading = (TextView) findViewById(R.id.text_loading);
    }

    @Override
    public void bindTo(Message message, boolean fromMe) {

        // The message needs at least one attachment; get(0) throws on an empty list.
        String mediaUri = ((Attachment) message.getAttachments().get(0)).getMediaUri();
        if (message.getMessageId() != null) {
            // bindedMessageId is read before super.bindTo, so it still holds the value left by the
            // previous bind; a different id drops the remembered local URI.
            if (message.getMessageId().equals(bindedMessageId)) {
                if (localMediaUri != null) {
                    mediaUri = localMediaUri;
                }
            } else {
                localMediaUri = null;
            }
        }
        super.bindTo(message, fromMe);

        // local file paths get the file: scheme and are remembered for rebinding the same message
        if (mediaUri.startsWith("/")) {
            // For "/a/b.jpg" this gives "file:/a/b.jpg". A remembered URI already starts with
            // "file:", so it is not prefixed again.
            mediaUri = "file:" + mediaUri;
            localMediaUri = mediaUri;
        }

        // These are reset on every bind, because an earlier failure may have changed the text and
        // hidden the spinner.
        textLoading.setText(getContext().getString(R.string.loading));
        progress.setVisibility(VISIBLE);
        imageContent.setVisibility(INVISIBLE);
        loadingView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(mediaUri).centerCrop().into(
                new ViewTarget<ImageView, GlideDrawable>(imageContent) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageContent.setImageDrawable(resource);
                        imageContent.setVisibility(VISIBLE);
                        loadingView.setVisibility(GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The loading overlay stays visible with the failure text. Only the
                        // spinner is hidden, and imageContent stays invisible.
                        super.onLoadFailed(e, errorDrawable);
                        textLoading.setText(getContext().getString(R.string.failed_to_load_image));
                        progress.setVisibility(GONE);
                    }
                });
    }

    public Bitmap getImageBitmap() {
        Drawable d = imageContent.getDrawable();
        // Returns null when no drawable is set or the drawable is not a BitmapDrawable.
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        return null;
    }
}
