/*
 * Lists an event as a header row holding its linkified description, followed by one row per
 * itinerary entry with a day number and morning and afternoon texts. Position 0 is always the
 * header, so each itinerary entry sits one position after its index in the event's list. Both row
 * kinds share one ViewHolder type whose view fields are optional.
 */
package com.telreto.android.ui.experiences;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.ui.widget.LinkifiedTextView;
import com.telreto.sdk.data.experience.Event;
import com.telreto.sdk.data.experience.EventItineraryItem;

public class EventItineraryAdapter extends RecyclerView.Adapter<EventItineraryAdapter.ViewHolder> {

    final LayoutInflater layoutInflater;
    final Event event;
    private final Context context;

    /**
     * Holds the views of either row layout; only the fields whose views exist in the inflated
     * layout are filled, and the rest stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // Itinerary item
        @Nullable @BindView(R.id.text_day_number) TextView textDayNumber;
        @Nullable @BindView(R.id.text_am_description) TextView textDescriptionAm;
        @Nullable @BindView(R.id.text_pm_description) TextView textDescriptionPm;

        // Description item
        @Nullable @BindView(R.id.text1) LinkifiedTextView textHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public EventItineraryAdapter(Context context, Event event) {
        this.context = context;
        this.event = event;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 0 is the header; every other type gets the itinerary row layout.
        if (viewType == 0) {
            view = layoutInflater.inflate(R.layout.event_itinerary_header, parent, false);
        } else {
            view = layoutInflater.inflate(R.layout.itinerary_list_item, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            holder.textHeader.setTextLinkified(event.getDescription());
        } else {
            // The position is shifted back by one to skip the header: position 3 reads itinerary
            // index 2 and shows day number 3.
            EventItineraryItem itineraryItem = event.getItinerary().get(position - 1);
            holder.textDayNumber.setText(context.getString(R.string.itinerary_day_number, position));
            holder.textDescriptionAm.setText(itineraryItem.getTextAm());
            holder.textDescriptionPm.setText(itineraryItem.getTextPm());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty itinerary still gives a count of 1.
        return event.getItinerary().size() + 1;
    }
}
