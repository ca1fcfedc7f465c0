/*
 * Card for one course and its tee times. bindTo stores the user id, click listener, course data
 * and Glide manager, writes the course name and a details line, attaches a fresh adapter, and
 * makes the name open the course profile. The nested adapter inflates one card per tee time in a
 * horizontal list. Its ViewHolder reads the stored user id and Glide manager while binding, so
 * bindTo must run before rows are bound. A tap on a card reports that tee time and the course to
 * the listener.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.data.TeeTimeCodeInfo;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.teetime.TeeTime;

import java.util.ArrayList;
import java.util.List;

public class CourseTeeTimesView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in onFinishInflate through the generated binding, so these fields
     * must stay non-private and are null until inflation finishes.
     */
    @BindView(R.id.text_course_name)
    TextView textCourseName;

    @BindView(R.id.text_course_location)
    TextView textCourseDetails;

    @BindView(R.id.tee_times_list)
    RecyclerView teeTimesList;

    /**
     * Kept so that the name click and the tee time clicks report the course from the latest
     * bindTo.
     */
    private CourseTeeTimeData bindedCourseData;

    /**
     * Receives the tapped tee time together with the course it belongs to.
     */
    public interface TeeTimeClickListener {
        void onTeeTimeClick(TeeTime teeTime, CourseTeeTimeData courseTeeTimeData);
    }

    private TeeTimeClickListener clickListener;
    private String loggedInUserId;
    private RequestManager glide;

    public CourseTeeTimesView(Context context) {
        super(context);
    }

    public CourseTeeTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseTeeTimesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this, this);

        // Tee times scroll sideways, with SpacesItemDecoration(8) adding the gaps between cards.
        teeTimesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        teeTimesList.addItemDecoration(new SpacesItemDecoration(8));
    }

    public void bindTo(CourseTeeTimeData courseTeeTimeData, RequestManager glide, String loggedInUserId, TeeTimeClickListener clickListener) {
        this.loggedInUserId = loggedInUserId;
        this.clickListener = clickListener;
        this.bindedCourseData = courseTeeTimeData;
        this.glide = glide;

        textCourseName.setText(courseTeeTimeData.getName());

        // Only present parts are kept and joined with " | ". For example, a distance, a city with
        // its state, and 18 holes give three parts, while zero distance, a null city and zero
        // holes leave the text empty.
        List<String> courseDetails = new ArrayList<>();

        if (courseTeeTimeData.getDistance() > 0) {
            courseDetails.add(MiscUtils.formatDistance(courseTeeTimeData.getDistance()));
        }
        if (courseTeeTimeData.getCity() != null) {
            // Only the city is checked; the state is appended as it is.
            courseDetails.add(courseTeeTimeData.getCity() + ", " + courseTeeTimeData.getState());
        }
        if (courseTeeTimeData.getHoleCount() > 0) {
            courseDetails.add(courseTeeTimeData.getHoleCount() + " holes");
        }

        if (!courseDetails.isEmpty()) {
            textCourseDetails.setText(TextUtils.join(" | ", courseDetails));
        } else {
            textCourseDetails.setText("");
        }

        // A new adapter on every bind replaces the previous course's rows outright.
        teeTimesList.setAdapter(new CourseTeeTimesAdapter(courseTeeTimeData.getTeeTimes()));

        textCourseName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from bindedCourseData at tap time, so it follows the course from
                // the latest bind.
                CourseProfileActivity.show(getContext(), bindedCourseData.getId());
            }
        });
    }

    private class CourseTeeTimesAdapter extends RecyclerView.Adapter<CourseTeeTimesAdapter.ViewHolder> {

        private final List<TeeTime> teeTimes;

        private CourseTeeTimesAdapter(List<TeeTime> teeTimes) {
            this.teeTimes = teeTimes;
            // Ids are positions (see getItemId), which stay unique within one adapter because each
            // bind creates a new one.
            setHasStableIds(true);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates tee_time_item_2 against the parent without attaching it, as the
            // RecyclerView adds the view itself.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.tee_time_item_2, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TeeTime teeTime = teeTimes.get(position);
            holder.bind(teeTime);

            // The listener is set on every bind, and the position is looked up again at click
            // time. A moved holder then reports its current item, and a holder at NO_POSITION
            // reports nothing.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    clickListener.onTeeTimeClick(teeTimes.get(adapterPosition), bindedCourseData);
                }
            });
        }

        @Override
        public int getItemCount() {
            return teeTimes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds one tee time card; its views are found by id once, when the holder is created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView textTime;
            TextView textPrice;
            TextView textPriceCurrency;
            TextView textPriceSuffix;
            View badgeView;

            ImageView imageSlot1;
            ImageView imageSlot2;
            ImageView imageSlot3;
            ImageView imageSlot4;
            View teeTimeContentView;
            CardView teeTimeCardView;
            LinearLayout codeIconsLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                textTime = (TextView) ButterKnife.findById(itemView, R.id.text_time);
                textPrice = (TextView) ButterKnife.findById(itemView, R.id.text_price);
                textPriceCurrency = (TextView) ButterKnife.findById(itemView, R.id.text_price_currency);
                textPriceSuffix = (TextView) ButterKnife.findById(itemView, R.id.text_price_suffix);
                badgeView = ButterKnife.findById(itemView, R.id.text_badge);
                imageSlot1 = (ImageView) ButterKnife.findById(itemView, R.id.image_slot_1);
                imageSlot2 = (ImageView) ButterKnife.findById(itemView, R.id.image_slot_2);
                imageSlot3 = (ImageView) ButterKnife.findById(itemView, R.id.image_slot_3);
                imageSlot4 = (ImageView) ButterKnife.findById(itemView, R.id.image_slot_4);
                teeTimeContentView = ButterKnife.findById(itemView, R.id.tee_time_content_view);
                teeTimeCardView = (CardView) ButterKnife.findById(itemView, R.id.tee_time_card);
                codeIconsLayout = (LinearLayout) ButterKnife.findById(itemView, R.id.code_icons_layout);
            }

            public void bind(TeeTime teeTime) {

                // Together with the hot deal flag and the TelreTo player count, this decides which
                // card color is used below.
                final boolean isUserPlaying = teeTime.isPlaying(loggedInUserId);

                textTime.setText(teeTime.getTime());
                // The price is formatted without currency, and the currency code goes in the
                // suffix view, hidden for USD in any letter case and shown for others such as EUR.
                textPrice.setText(MiscUtils.formatPriceNoCurrency(teeTime.getPrice()));
                textPriceSuffix.setText(teeTime.getCurrency());
                // Each tee time needs a non-null currency, since it is compared here.
                textPriceSuffix.setVisibility(teeTime.getCurrency().equalsIgnoreCase("USD") ? GONE : VISIBLE);

                badgeView.setVisibility(teeTime.isHotDeal() ? VISIBLE : GONE);

                // Hot deals and tee times with TelreTo players get a colored card, so the code
                // icons use their white variant to match.
                boolean coloredTeeTimeBg = teeTime.isHotDeal() || teeTime.getTelreToPlayers().size() > 0;
                setupCodeIcons(teeTime, codeIconsLayout, coloredTeeTimeBg);

                // Each of the four slot views takes a 0-based index into the same count logic.
                setPlayerSlotImage(imageSlot1, 0, teeTime);
                setPlayerSlotImage(imageSlot2, 1, teeTime);
                setPlayerSlotImage(imageSlot3, 2, teeTime);
                setPlayerSlotImage(imageSlot4, 3, teeTime);

                // A hot deal takes precedence over TelreTo players, and in both colored cases
                // the user's own tee time gets its own color. Each branch sets the card and all
                // three price colors, because holders are recycled.
                if (teeTime.isHotDeal()) {

                    // Within a hot deal, amber marks a tee time the user is not playing in; the
                    // prices turn white either way.
                    if (isUserPlaying) {
                        teeTimeCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.match_header_you_are_playing));
                    } else {
                        teeTimeCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.amber));
                    }

                    textPrice.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    textPriceCurrency.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    textPriceSuffix.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));

                }  else if (teeTime.getTelreToPlayers().size() > 0) {

                    // tee time contains TelreTo players:

                    if (isUserPlaying) {
                        teeTimeCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.match_header_you_are_playing));
                    } else {
                        teeTimeCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_light));
                    }

                    textPrice.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    textPriceCurrency.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                    textPriceSuffix.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));

                } else {

                    // Plain tee times use a white card with dark grey prices.
                    teeTimeCardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));

                    textPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_1000));
                    textPriceCurrency.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_1000));
                    textPriceSuffix.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_1000));
                }
            }

            private void setPlayerSlotImage(ImageView imageView, int slotNumber, TeeTime teeTime) {
                // Slots are 0-based. For example, 2 spots available and no TelreTo players gives
                // 2 booked and 2 others, so slots 0 and 1 show locked and slots 2 and 3 show add.
                int spotsBooked = 4 - teeTime.getSpotsAvailable();
                int countTelreToPlayers = teeTime.getTelreToPlayers().size();
                int countOtherPlayers = spotsBooked - countTelreToPlayers;

                // TelreTo players fill the first slots in list order. A player without an image
                // uri gets the default person icon.
                Glide.clear(imageView);
                if (countTelreToPlayers > slotNumber) {
                    String imageUri = teeTime.getTelreToPlayers().get(slotNumber).getProfileImageUri();
                    if (imageUri != null) {
                        glide.load(imageUri).centerCrop().into(imageView);
                    } else {
                        imageView.setImageResource(R.drawable.ic_social_person);
                    }
                } else if (countTelreToPlayers + countOtherPlayers > slotNumber) {
                    imageView.setImageResource(R.drawable.ic_match_player_locked);
                } else {
                    imageView.setImageResource(R.drawable.ic_match_player_add_normal);
                }
            }

            /**
             * Clears the icons left from the previous bind, then adds one icon per entry that
             * mapTeeTimeCodesWithIcons returns, using the white layout on colored cards. An empty
             * list leaves the row empty.
             */
            private void setupCodeIcons(TeeTime teeTime, LinearLayout codeIconsLayout, boolean coloredTeeTimeBg) {
                codeIconsLayout.removeAllViews();

                List<TeeTimeCodeInfo> teeTimeCodeInfos = MiscUtils.mapTeeTimeCodesWithIcons(teeTime.getRateTagCodes());

                for (TeeTimeCodeInfo teeTimeCodeInfo : teeTimeCodeInfos) {
                    ImageView imageCode;

                    if (coloredTeeTimeBg) {
                        // Inflating against the layout without attaching gives the icon the
                        // LinearLayout's layout params; addView then attaches it.
                        imageCode = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.tee_time_code_image_white, codeIconsLayout, false);
                    } else {
                        imageCode = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.tee_time_code_image, codeIconsLayout, false);
                    }

                    imageCode.setImageResource(teeTimeCodeInfo.iconResId);
                    codeIconsLayout.addView(imageCode);
                }
            }
        }
    }


}
