/*
 * Shows one group of events as a titled row. A group with a single event goes into an embedded
 * EventView, and a larger group goes into a horizontal RecyclerView whose adapter shows at most
 * three event cards plus a "view all" cell. Child views are bound after inflation, bind fills them
 * from an ExperienceGroupInfo, and taps on list cells open either the event details or the full
 * list screen.
 */
package com.telreto.android.ui.experiences;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.ui.misc.DividerItemDecoration;
import com.telreto.sdk.data.experience.Event;

public class ExperienceItemView extends RelativeLayout {

    @BindView(R.id.text_group_title)
    TextView textGroupTitle;
    @BindView(R.id.event_layout)
    EventView eventLayout;
    @BindView(R.id.events_list)
    RecyclerView eventsList;

    public ExperienceItemView(Context context) {
        super(context);
    }

    public ExperienceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs once inflation has created the child views, so ButterKnife can find them. The list's
     * layout manager and spacing are set here once, not on every bind.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this, this);

        // 8 dp converted to pixels and truncated; at density 2.0 this gives 16 px of transparent
        // gap between cards.
        int dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        eventsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        eventsList.addItemDecoration(new DividerItemDecoration(getContext(),
                new ColorDrawable(Color.TRANSPARENT), dividerWidth, 0));
    }

    public void bind(ExperienceGroupInfo groupInfo) {
        textGroupTitle.setText(groupInfo.getTitle());

        // More than one event uses the scrolling list and hides the single EventView; otherwise
        // the reverse.
        if (groupInfo.getEventCount() > 1) {
            eventLayout.setVisibility(GONE);
            eventsList.setVisibility(VISIBLE);

            // Keeps the list out of nested scrolling with any scrolling parent.
            eventsList.setNestedScrollingEnabled(false);
            eventsList.setAdapter(new EventsAdapter(groupInfo));
        } else {
            // This branch reads the first event, so it relies on the group holding at least one.
            eventLayout.bind((Event) groupInfo.getEvents().get(0));
            eventLayout.setVisibility(VISIBLE);
            eventsList.setVisibility(GONE);
        }
    }

    /**
     * Only the single-event view gets this listener; cards in the list open their screens through
     * the holder's own listener.
     */
    public void setOnEventClickListener(OnClickListener listener) {
        eventLayout.setOnClickListener(listener);
    }

    /**
     * Inner, non-static class, so it uses the enclosing view's context and resources; only the
     * enclosing view constructs it.
     */
    public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

        private final LayoutInflater inflater;
        private final ExperienceGroupInfo data;

        private EventsAdapter(ExperienceGroupInfo data) {
            this.data = data;
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemViewType(int position) {
            // Position 3 becomes the "view all" cell (type 1) only when there are more than three
            // events.
            return data.events.size() > 3 && position == 3 ? 1 : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            switch (viewType) {
                case 0:
                    itemView = inflater.inflate(R.layout.event_view, parent, false);
                    break;

                case 1:
                    itemView = inflater.inflate(R.layout.view_all_events_item, parent, false);
                    break;

                default:
                    throw new IllegalStateException();
            }

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                EventView eventView = (EventView) holder.itemView;
                // Each event card is given a fixed 330 x 230 dp size, converted to pixels on every
                // bind.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                        getResources().getDisplayMetrics());
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 330,
                        getResources().getDisplayMetrics());
                eventView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
                eventView.bind(data.events.get(position));
            } else {
                assert holder.textAllEventsTitle != null;
                // Example: with 5 events the list has 4 cells, positions 0 to 2 are events, and
                // position 3 reports 2 more.
                int remainingCount = data.events.size() - 3;
                holder.textAllEventsTitle.setText(getResources().getQuantityString(R.plurals.more_events,
                        remainingCount, remainingCount));
            }
        }

        @Override
        public int getItemCount() {
            // Caps the list at 4 cells when there are more than three events; a group of 3 shows
            // exactly 3 event cards.
            return data.events.size() > 3 ? 4 : data.events.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView textAllEventsTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                // The view-all title is only read for type 1 cells.
                textAllEventsTitle = (TextView) ButterKnife.findById(itemView, R.id.text1);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 opens the details of the event at the holder's current adapter
                        // position; the view-all cell opens the list screen for the whole group.
                        if (getItemViewType() == 0) {
                            ExperienceDetailsActivity.show(getContext(),
                                data.events.get(getAdapterPosition()));
                        } else {
                            ExperiencesListActivity.show(getContext(), data);
                        }
                    }
                });
            }
        }
    }
}
