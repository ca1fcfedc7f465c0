/*
 * Shows a match post inside a chat as a card. The header color, status text and badge reflect how
 * the logged-in player relates to the match and whether its date has passed. ButterKnife fills the
 * annotated view fields in onFinishInflate. bindTo stores the match in bindedMatch and fills every
 * field, passing the three extra player slots to MatchUiHelper. onClick later reads bindedMatch
 * and the listener to handle taps on the place line and the author avatar.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.ui.matches.MatchUiHelper;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ChatItemMatchView2 extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.match_card)
    CardView matchCard;

    @BindView(R.id.match_header)
    View matchViewHeader;

    @BindView(R.id.text_match_status)
    TextView textMatchStatus;

    @BindView(R.id.badge_tee_time_booked)
    View teeTimeBookedBadge;

    @BindView(R.id.text_date)
    TextView textMatchDate;

    @BindView(R.id.text_date_month)
    TextView textMatchDateMonth;

    @BindView(R.id.text_match_time)
    TextView textMatchTime;

    @BindView(R.id.text_match_place)
    TextView textMatchPlace;

    @BindView(R.id.text_user_name)
    TextView textUserName;

    @BindView(R.id.text_handicap)
    TextView textHandicap;

    @BindView(R.id.text_content)
    LinkifiedTextView textMessage;

    @BindView(R.id.button_book_now)
    View buttonBookNow;

    @BindView(R.id.image_avatar)
    ImageView imagePlayer0;

    @BindView(R.id.image_player_1)
    ImageView imagePlayer1;

    @BindView(R.id.image_player_2)
    ImageView imagePlayer2;

    @BindView(R.id.image_player_3)
    ImageView imagePlayer3;

    /**
     * Set by bindTo and read by onClick, so taps depend on a bind having happened.
     */
    private Post bindedMatch;
    private ContentCardOnClickListener clickListener;


    public ChatItemMatchView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this before bindTo: bindTo passes the current listener to MatchUiHelper, and onClick
     * uses it for taps on the place line.
     */
    public void setClickListener(ContentCardOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This view is both target and source, so the ids are looked up among its own children.
        ButterKnife.bind(this, this);
        // Only the avatar and the place line are registered here; the other player images are not.
        imagePlayer0.setOnClickListener(this);
        textMatchPlace.setOnClickListener(this);
    }


    public void bindTo(Message message, String loggedInPlayerId, boolean fromMe, RequestManager glide) {
        bindedMatch = message.getMatch();

        DateTime date;
        if (bindedMatch.getDateOfMatch() != null) {
            date = new DateTime(bindedMatch.getDateOfMatch());
        } else {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("YYYY-MM-dd");
            date = DateTime.parse(bindedMatch.getDateOfMatchDisplay(), formatter);
        }

        // A post sent by the current user counts as playing even if isPlaying would return false.
        boolean isPlaying = fromMe || bindedMatch.isPlaying(loggedInPlayerId);
        boolean isInvited = bindedMatch.isInvited(loggedInPlayerId);
        boolean isTeeTimeBooked = bindedMatch.isTeeTimeBooked();
        // A match earlier today is not passed; only dates before the start of today are.
        boolean isPassed = date.isBefore(DateTime.now().withTimeAtStartOfDay());

        textMatchStatus.setVisibility(View.VISIBLE);
        int colorResId;
        // The status follows this order: playing, invited, booked (which hides the status text),
        // then golfers wanted. For example, an invited player on a booked match sees the invited
        // text and color.
        if (isPlaying) {
            textMatchStatus.setText(R.string.you_are_playing);
            colorResId = R.color.match_header_you_are_playing;
        } else if (isInvited) {
            textMatchStatus.setText(R.string.you_were_invited);
            colorResId = R.color.match_header_you_are_invited;
        } else if (isTeeTimeBooked) {
            textMatchStatus.setVisibility(View.GONE);
            colorResId = R.color.match_header_tee_time_booked;
        } else {
            textMatchStatus.setText(R.string.golfers_wanted);
            colorResId = R.color.match_header_no_tee_time;
        }

        // A past date replaces whichever header color was chosen, but the status text stays.
        if (isPassed) {
            colorResId = R.color.match_header_no_tee_time;
        }

        matchViewHeader.setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));

        // The badge depends only on the booking, and it turns grey once the date has passed.
        if (isTeeTimeBooked) {
            teeTimeBookedBadge.setVisibility(View.VISIBLE);
            if (isPassed) {
                teeTimeBookedBadge.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_400));
            } else {
                teeTimeBookedBadge.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.amber));
            }
        } else {
            teeTimeBookedBadge.setVisibility(View.GONE);
        }

        textUserName.setText(bindedMatch.getAuthor() != null ? bindedMatch.getAuthor().getDisplayName() : null);
        textMatchDate.setText(date.toString("EEEE d"));
        // Unlike ChatItemMatchView, the month name is always appended.
        textMatchDateMonth.setText(TimeUtils.getDayOfMonthSuffix(getContext(), date.getDayOfMonth()) + " "
                + date.toString("MMMM"));

        // Stays null for values other than 1, 2 or 3, which clears textMatchTime.
        String matchTime = null;
        switch (bindedMatch.getTimeOfDay()) {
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

        textMatchTime.setText(matchTime);
        // The place text is the post's city and state when no course is tagged; otherwise it is
        // the first course's name, city and state.
        if (bindedMatch.getTaggedCourses().isEmpty()) {
            String location = bindedMatch.getCity() + ", " + bindedMatch.getState();
            textMatchPlace.setText(getContext().getString(R.string.match_near, location));
        } else {
            Course course = bindedMatch.getTaggedCourses().get(0);
            String courseText = course.getName() + " - " + course.getCity() + ", " + course.getState();
            textMatchPlace.setText(courseText);
        }

        Player author = bindedMatch.getAuthor();
        // Without an author or an image URI, the default person drawable is loaded instead; with a
        // URI, that drawable serves as the placeholder and error image.
        if (author != null && author.getProfileImageUri() != null) {
            glide.load(author.getProfileImageUri())
                    .centerCrop()
                    .error(R.drawable.ic_social_person)
                    .placeholder(R.drawable.ic_social_person)
                    .dontAnimate()
                    .into(imagePlayer0);
        } else {
            glide.load(R.drawable.ic_social_person).into(imagePlayer0);
        }

        // Slots 1 to 3 show the match's players at indices 0 to 2, using the same state flags as
        // the header.
        MatchUiHelper.setupPlayerImage(getContext(), bindedMatch, glide, 0, imagePlayer1, loggedInPlayerId,
                isPlaying, fromMe, isPassed, clickListener);
        MatchUiHelper.setupPlayerImage(getContext(), bindedMatch, glide, 1, imagePlayer2, loggedInPlayerId,
                isPlaying, fromMe, isPassed, clickListener);
        MatchUiHelper.setupPlayerImage(getContext(), bindedMatch, glide, 2, imagePlayer3, loggedInPlayerId,
                isPlaying, fromMe, isPassed, clickListener);

        // A handicap of exactly 0 is treated as absent, so it is hidden.
        if (bindedMatch.getAuthor() != null && bindedMatch.getAuthor().getHandicap() != 0) {
            textHandicap.setVisibility(View.VISIBLE);
            textHandicap.setText(String.valueOf(bindedMatch.getAuthor().getHandicap()));
        } else {
            textHandicap.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty covers both null and empty messages.
        if (TextUtils.isEmpty(bindedMatch.getMessage())) {
            textMessage.setVisibility(GONE);
        } else {
            textMessage.setVisibility(View.VISIBLE);
            textMessage.setTextLinkified(bindedMatch.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the place line opens either the tagged location or the tagged course, matching
        // the place text that bindTo chose. A tap on the avatar opens the author's profile.
        switch (v.getId()) {
            case R.id.text_match_place:
                if (bindedMatch.getTaggedCourses().isEmpty()) {
                    clickListener.onTaggedLocationClick(bindedMatch);
                } else {
                    clickListener.onTaggedCourseClick(bindedMatch);
                }
                break;
            case R.id.image_avatar:
                PlayerProfileActivity.showProfile(getContext(), bindedMatch.getAuthor());
                break;
        }
    }
}
