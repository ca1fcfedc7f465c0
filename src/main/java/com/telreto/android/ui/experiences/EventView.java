/*
 * Card that shows one event's first media image, title, dates and starting price; its child views
 * are looked up once inflation ends, and bind then fills them from an event.
 */
package com.telreto.android.ui.experiences;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.sdk.data.experience.Event;

public class EventView extends CardView {
    @BindView(R.id.image_event_bg) ImageView imageBackground;
    @BindView(R.id.text_title) TextView textEventTitle;
    @BindView(R.id.text_subtitle) TextView textEventSubtitle;
    @BindView(R.id.text_price) TextView textEventPrice;

    public EventView(Context context) {
        super(context);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to wait until the children are inflated; before that the annotated fields
        // would have no views to point to.
        ButterKnife.bind(this, this);
    }

    public void bind(Event event) {
        // With no media, a placeholder image is shown; otherwise only the first media item's URI
        // is loaded.
        if (event.getMedia().isEmpty()) {
            imageBackground.setImageResource(R.drawable.course_placeholder);
        } else {
            Glide.with(getContext())
                    .load(event.getMedia().get(0).getMediaUri())
                    .centerCrop()
                    .into(imageBackground);
        }

        textEventTitle.setText(event.getTitle());
        textEventSubtitle.setText(event.getEventDates());


        // The price is made visible on every bind, whatever state the view had before.
        textEventPrice.setVisibility(VISIBLE);
        // The int cast drops any fractional part, so a starting price of 19.99 shows as "$19".
        textEventPrice.setText("$" + (int) event.getStartingPrice());
    }

}
