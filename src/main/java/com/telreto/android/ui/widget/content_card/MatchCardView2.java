/*
 * Renders a match post as a card with a coloured status header, a tee-time badge, the match day
 * and time, the course or area, three player slots and a book-now button. onFinishInflate binds
 * the annotated view fields through ButterKnife and wires the book-now button. bindTo runs after
 * the base class has bound the post. From the logged-in player it works out whether they are the
 * author, playing or invited, whether a tee time is booked and whether the match day has passed.
 * Those flags drive every later choice on the card.
 */
package com.telreto.android.ui.widget.content_card;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.ui.matches.MatchUiHelper;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Post;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MatchCardView2 extends ContentCardView {

    @BindView(R.id.image_player_1)
    ImageView imagePlayer1;

    @BindView(R.id.image_player_2)
    ImageView imagePlayer2;

    @BindView(R.id.image_player_3)
    ImageView imagePlayer3;

    @BindView(R.id.text_handicap)
    TextView textHandicap;

    @BindView(R.id.text_match_status)
    TextView textMatchStatus;

    @BindView(R.id.text_date)
    TextView textMatchDate;

    @BindView(R.id.text_date_month)
    TextView textMatchDateMonth;

    @BindView(R.id.text_match_time)
    TextView textMatchTime;

    @BindView(R.id.text_match_place)
    TextView textMatchPlace;

    @BindView(R.id.button_book_now)
    Button buttonBookNow;

    @BindView(R.id.match_header_bg)
    View matchViewHeaderBg;

    @BindView(R.id.badge_tee_time_booked)
    View teeTimeBookedBadge;

    @BindView(R.id.text_badge_1)
    TextView textBadge1;

    @BindView(R.id.text_badge_2)
    TextView textBadge2;

    public MatchCardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setClipToOutline exists only from API 21, so older devices skip the call; with clipping
        // off, children may draw past the card's outline.
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(false);
        }
        // Must run before the listener below, since it is what assigns buttonBookNow and the other
        // annotated fields.
        ButterKnife.bind(this, this);
        buttonBookNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads bindedPost at click time, so it hands over the post bound most recently
                // rather than the one present when the listener was made.
                clickListener.onBookNowClickListener(bindedPost);
            }
        });
    }

    @Override
    public void bindTo(Post post, String activityId, String loggedInPlayerId, boolean fullView, RequestManager glide) {
        super.bindTo(post, activityId, loggedInPlayerId, fullView, glide);
        // The author counts as playing even if isPlaying would say otherwise; the author's id must
        // be non-null for equals to be called on it.
        boolean isAuthor = bindedPost.getAuthor().getId().equals(loggedInPlayerId);
        boolean isPlaying = isAuthor || bindedPost.isPlaying(loggedInPlayerId);
        boolean isInvited = bindedPost.isInvited(loggedInPlayerId);
        boolean isTeeTimeBooked = bindedPost.isTeeTimeBooked();
        DateTime dateTemp;
        if (bindedPost.getDateOfMatch() != null) {
            dateTemp = new DateTime(bindedPost.getDateOfMatch());
        } else {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            dateTemp = DateTime.parse(bindedPost.getDateOfMatchDisplay(), formatter);
        }
        final DateTime dateOfMatch = dateTemp;
        // Measured against today's midnight, so a match earlier today is not yet passed; only
        // earlier days are.
        boolean isPassed = dateOfMatch.isBefore(DateTime.now().withTimeAtStartOfDay());
        textMatchStatus.setVisibility(View.VISIBLE);
        int bgColor;
        // Status follows a fixed priority: playing, then invited, then booked (no text), then
        // golfers wanted. A player invited to a booked match sees the invited text and colour.
        if (isPlaying) {
            textMatchStatus.setText(R.string.you_are_playing);
            bgColor = R.color.match_header_you_are_playing;
        } else if (isInvited) {
            textMatchStatus.setText(R.string.you_were_invited);
            bgColor = R.color.match_header_you_are_invited;
        } else if (isTeeTimeBooked) {
            textMatchStatus.setVisibility(View.GONE);
            bgColor = R.color.match_header_tee_time_booked;
        } else {
            textMatchStatus.setText(R.string.golfers_wanted);
            bgColor = R.color.match_header_no_tee_time;
        }
        // A past match keeps its status text but always gets the no-tee-time header colour.
        if (isPassed) {
            bgColor = R.color.match_header_no_tee_time;
        }
        matchViewHeaderBg.setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
        // A past booking shows tee time booked on grey even when the tee time is a hot deal. An
        // upcoming one shows hot deal on amber only when a tee time exists and is flagged.
        if (isTeeTimeBooked) {
            teeTimeBookedBadge.setVisibility(View.VISIBLE);
            if (isPassed) {
                textBadge1.setText("tee time");
                textBadge2.setText("booked");
                teeTimeBookedBadge.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_400));
            } else {
                if (bindedPost.getTeeTime() != null && bindedPost.getTeeTime().isHotDeal()) {
                    textBadge1.setText("hot");
                    textBadge2.setText("deal");
                } else {
                    textBadge1.setText("tee time");
                    textBadge2.setText("booked");
                }
                teeTimeBookedBadge.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.amber));
            }
        } else {
            teeTimeBookedBadge.setVisibility(View.GONE);
        }

        //set hcp
        if (bindedPost.getAuthor().getHandicap() != 0) {
            textHandicap.setVisibility(View.VISIBLE);
            textHandicap.setText(String.valueOf(bindedPost.getAuthor().getHandicap()));
        } else {
            textHandicap.setVisibility(View.GONE);
        }

        textMatchDate.setText(dateOfMatch.toString("EEEE d"));

        // Past matches hide the invite button; otherwise its visibility is left as it was.
        if (isPassed) {
            buttonInvite.setVisibility(View.GONE);
        }

        // Unlike MatchCardView, the month name is always appended after the day text, whatever the
        // month.
        textMatchDateMonth.setText(TimeUtils.getDayOfMonthSuffix(getContext(), dateOfMatch.getDayOfMonth()) + " " + dateOfMatch.toString("MMMM"));

        String matchTime = null;
        // A booked tee time's own time string takes priority over the rough time of day. With no
        // tee time and a code other than 1, 2 or 3, matchTime stays null when it is set.
        if (bindedPost.getTeeTime() == null) {
            // time of day: 1 = morning, 2 = afternoon, 3 = twilight
            switch (bindedPost.getTimeOfDay()) {
                case 1:
                    matchTime = getResources().getString(R.string.time_suffix_am);
                    break;
                case 2:
                    matchTime = getResources().getString(R.string.time_suffix_pm);
                    break;
                case 3:
                    matchTime = getResources().getString(R.string.time_suffix_twilight);
                    break;
            }
        } else {
            matchTime = bindedPost.getTeeTime().getTime();
        }
        textMatchTime.setText(matchTime);

        // With no tagged course, the place reads as near the post's city and state. Otherwise the
        // first tagged course's name, city and state are joined as name - city, state.
        if (bindedPost.getTaggedCourses().isEmpty()) {
            String location = bindedPost.getCity() + ", " + bindedPost.getState();
            textMatchPlace.setText(getContext().getString(R.string.match_near, location));
            textMatchPlace.setOnClickListener(this);
        } else {
            Course taggedCourse = bindedPost.getTaggedCourses().get(0);
            String courseText = taggedCourse.getName() + " - " +
                    taggedCourse.getCity() + ", " +
                    taggedCourse.getState();
            textMatchPlace.setText(courseText);
            textMatchPlace.setOnClickListener(this);
        }

        // Each of the three slots, indexed 0 to 2, gets the same flags and click listener, so
        // MatchUiHelper decides per index what the slot shows.
        MatchUiHelper.setupPlayerImage(getContext(), bindedPost, glide, 0, imagePlayer1, loggedInPlayerId, isPlaying, isAuthor, isPassed, clickListener);
        MatchUiHelper.setupPlayerImage(getContext(), bindedPost, glide, 1, imagePlayer2, loggedInPlayerId, isPlaying, isAuthor, isPassed, clickListener);
        MatchUiHelper.setupPlayerImage(getContext(), bindedPost, glide, 2, imagePlayer3, loggedInPlayerId, isPlaying, isAuthor, isPassed, clickListener);

        // Book-now appears only for a player not yet in an upcoming match that still needs
        // players; the label carries the formatted price when a tee time exists.
        if (!isPlaying && !isPassed && post.getNumberOfPlayersNeeded() > 0) {
            buttonBookNow.setVisibility(View.VISIBLE);
            if (bindedPost.getTeeTime() != null) {
                buttonBookNow.setText("Book now " + MiscUtils.formatPrice(bindedPost.getTeeTime().getPrice(), bindedPost.getTeeTime().getCurrency()));
            } else {
                buttonBookNow.setText("Book tee time now");
            }
        } else {
            buttonBookNow.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and empty messages alike, hiding the text area for both.
        if (TextUtils.isEmpty(bindedPost.getMessage())) {
            textContent.setVisibility(GONE);
        } else {
            textContent.setVisibility(VISIBLE);
        }

        // text content
        if (isInFullPostView) {
            textContent.setMaxLines(30);
        } else {
            textContent.setMaxLines(3);
        }
    }

    @Override
    public void onRecycle() {
    }
}
