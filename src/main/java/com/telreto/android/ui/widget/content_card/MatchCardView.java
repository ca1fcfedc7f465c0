/*
 * Shows a match post as a feed card built on the shared content card. onFinishInflate looks up the
 * views once, fixes the badge text and colours, and picks the badge row's orientation from screen
 * size and orientation. bindTo runs after the base class's own bind. It fills in the author's
 * handicap and age, the players wanted, the match day and time of day, the course or area, and the
 * two badges. All clicks go on to the base class.
 */
package com.telreto.android.ui.widget.content_card;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.telreto.android.R;
import com.telreto.android.ui.widget.LinkifiedTextView;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MatchCardView extends ContentCardView {

    private TextView invitedBadgeView;
    private TextView teeTimeBookedBadgeView;
    private TextView textHandicap;
    private TextView textUserAge;
    private TextView textMatchPlayers;
    private TextView textMatchDate;
    private TextView textMatchDateMonth;
    private TextView textMatchTime;
    private TextView textMatchCourse;
    private TextView textMatchCourseLocation;
    private LinearLayout badgeLayout;

    public MatchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fields such as imageUserpic, textContent and buttonInvite are not declared in this
        // class, so these lookups fill the base class's fields with this layout's views.
        imageUserpic = (ImageView) this.findViewById(R.id.image_avatar);
        textUsername = (TextView) this.findViewById(R.id.text_user_name);
        textUserAge = (TextView) this.findViewById(R.id.text_user_age);
        textContent = (LinkifiedTextView) this.findViewById(R.id.text_content);
        textBirdies = (TextView) this.findViewById(R.id.text_birdies);
        buttonLike = (TextView) this.findViewById(R.id.button_like);
        buttonInvite = (TextView) this.findViewById(R.id.button_invite);
        textComments = (TextView) this.findViewById(R.id.text_comments);
        fab = (FloatingActionButton) this.findViewById(R.id.fab);
        progressLikeUnlike = (ProgressBar) findViewById(R.id.progress_like_unlike);
        invitedBadgeView = (TextView) this.findViewById(R.id.badge_invited);
        teeTimeBookedBadgeView = (TextView) this.findViewById(R.id.badge_tee_time_booked);
        textHandicap = (TextView) findViewById(R.id.text_handicap);
        badgeLayout = (LinearLayout) findViewById(R.id.badge_layout);

        textMatchPlayers = (TextView) findViewById(R.id.text_players);
        textMatchDate = (TextView) findViewById(R.id.text_date);
        textMatchDateMonth = (TextView) findViewById(R.id.text_date_month);
        textMatchTime = (TextView) findViewById(R.id.text_time);
        textMatchCourse = (TextView) findViewById(R.id.text_course);
        textMatchCourseLocation = (TextView) findViewById(R.id.text_course_location);
        // Badge colours and texts are the same for every post, so they are set once here and
        // bindTo only toggles visibility.
        invitedBadgeView.setBackgroundColor(getResources().getColor(R.color.accent));
        teeTimeBookedBadgeView.setBackgroundColor(getResources().getColor(R.color.primary));

        invitedBadgeView.setText(R.string.you_were_invited);
        teeTimeBookedBadgeView.setText(R.string.tee_time_booked);

        // Only SCREENLAYOUT_SIZE_NORMAL counts as a phone; small, large and xlarge screens all
        // take the non-phone path.
        boolean isPhone = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        // Since && binds tighter than ||, the row stacks vertically for a phone in landscape or a
        // larger screen in portrait. It runs horizontally for a phone in portrait or a larger
        // screen in landscape.
        if (isPhone && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
                !isPhone && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            badgeLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            badgeLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void bindTo(Post post, String activityId, String loggedInPlayerId, boolean fullView, RequestManager glide) {
        // Runs first; the code below reads bindedPost and isInFullPostView, and uses the post
        // argument only for the tee-time check at the end.
        super.bindTo(post, activityId, loggedInPlayerId, fullView, glide);

        // The full post view always gets a horizontal badge row, whatever was chosen at inflation.
        if (isInFullPostView) {
            badgeLayout.setOrientation(LinearLayout.HORIZONTAL);
        }

        //set hcp and age
        Player author = bindedPost.getAuthor();
        // A handicap of zero hides the view with GONE, so the row closes up.
        if (author.getHandicap() != 0) {
            textHandicap.setVisibility(View.VISIBLE);
            textHandicap.setText(String.valueOf(author.getHandicap()));
        } else {
            textHandicap.setVisibility(View.GONE);
        }

        int ageAtStartOfMatch = author.getAgeAtStart();
        // An age of zero or less uses INVISIBLE rather than GONE, so the age view keeps its space
        // in the layout.
        if (ageAtStartOfMatch > 0) {
            textUserAge.setText(getContext().getString(R.string.age_range,
                    MiscUtils.getAgeString(getContext(), author)));
            textUserAge.setVisibility(View.VISIBLE);
        } else {
            textUserAge.setVisibility(View.INVISIBLE);
        }
        if (isInFullPostView) {
            textContent.setMaxLines(30);
        } else {
            textContent.setMaxLines(3);
        }

        // The players-needed count is both the plural quantity and the format argument: 1 selects
        // the singular string and 3 a plural one showing 3.
        textMatchPlayers.setText(getResources().getQuantityString(R.plurals.match_players, bindedPost.getNumberOfPlayersNeeded(),
                bindedPost.getNumberOfPlayersNeeded()));

        DateTime dateTemp;
        // An exact match date wins; otherwise the display string must follow yyyy-MM-dd, and any
        // other shape makes DateTime.parse throw.
        if (bindedPost.getDateOfMatch() != null) {
            dateTemp = new DateTime(bindedPost.getDateOfMatch());
        } else {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            dateTemp = DateTime.parse(bindedPost.getDateOfMatchDisplay(), formatter);
        }
        final DateTime dateOfMatch = dateTemp;
        textMatchDate.setText(dateOfMatch.toString("EEEE d"));
        // Compared with midnight at the start of today, so only earlier days count as past. A
        // match at 09:00 today is not before today's 00:00, so it keeps its accent colour and
        // invite button. Past matches are greyed and lose the invite button.
        if (dateOfMatch.isBefore(DateTime.now().withTimeAtStartOfDay())) {
            textMatchDate.setTextColor(getResources().getColor(R.color.grey_600));
            textMatchDateMonth.setTextColor(getResources().getColor(R.color.grey_600));
            buttonInvite.setVisibility(View.GONE);
        } else {
            textMatchDate.setTextColor(getResources().getColor(R.color.accent_light));
            textMatchDateMonth.setTextColor(getResources().getColor(R.color.accent_light));
        }

        // When TimeUtils.isSameMonth accepts the date, the second line holds only the day-of-month
        // text; for any other month the full month name follows after a space.
        if (TimeUtils.isSameMonth(dateOfMatch)) {
            textMatchDateMonth.setText(TimeUtils.getDayOfMonthSuffix(getContext(), dateOfMatch.getDayOfMonth()));
        } else {
            textMatchDateMonth.setText(TimeUtils.getDayOfMonthSuffix(getContext(), dateOfMatch.getDayOfMonth()) + " " + dateOfMatch.toString("MMMM"));
        }

        // time of day: 1 = morning, 2 = afternoon, 3 = twilight
        switch (bindedPost.getTimeOfDay()) {
            // Any other code clears the time text.
            case 1:
                textMatchTime.setText(R.string.time_suffix_am);
                break;
            case 2:
                textMatchTime.setText(R.string.time_suffix_pm);
                break;
            case 3:
                textMatchTime.setText(R.string.time_suffix_twilight);
                break;
            default:
                textMatchTime.setText("");
                break;
        }

        // With no tagged course, the card names the post's city and state as the area and hides
        // the location line. Otherwise only the first tagged course is shown, with its city and
        // state on the location line. Both branches route taps on the course text to onClick.
        if (bindedPost.getTaggedCourses().isEmpty()) {
            String location = bindedPost.getCity() + ", " + bindedPost.getState();
            textMatchCourse.setText(getContext().getString(R.string.match_near, location));
            textMatchCourseLocation.setVisibility(View.GONE);
            textMatchCourse.setOnClickListener(this);
        } else {
            Course taggedCourse = bindedPost.getTaggedCourses().get(0);
            textMatchCourse.setText(taggedCourse.getName());
            textMatchCourseLocation.setText(taggedCourse.getCity() + ", " + taggedCourse.getState());
            textMatchCourseLocation.setVisibility(View.VISIBLE);
            textMatchCourse.setOnClickListener(this);
        }

        boolean isInvited = false;
        // Looks for an invite to the logged-in player, matching ids without regard to case,
        // skipping invites with a null id and stopping at the first hit.
        for (Invite invite : bindedPost.getInvites()) {
            if (invite.getInvitedUserId() != null && invite.getInvitedUserId().equalsIgnoreCase(loggedInPlayerId)) {
                isInvited = true;
                break;
            }
        }
        if (isInvited) {
            invitedBadgeView.setVisibility(View.VISIBLE);
        } else {
            invitedBadgeView.setVisibility(View.GONE);
        }
        if (post.isTeeTimeBooked()) {
            teeTimeBookedBadgeView.setVisibility(View.VISIBLE);
        } else {
            teeTimeBookedBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every id, including the course text registered in bindTo, falls through to the base
        // class.
        switch (view.getId()) {
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onRecycle() {

    }
}
