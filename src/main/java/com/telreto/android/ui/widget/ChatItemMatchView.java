/*
 * Shows a chat message that carries a match post: the post's text goes to a linkified view and its
 * details fill labelled fields. bindTo runs the superclass binding first. updateMatchView then
 * fills the player count, date, day suffix and month, time of day, place and the tee-time-booked
 * badge. Views are looked up once in onFinishInflate, which also gives the badge its fixed color
 * and label.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telreto.android.R;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Post;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ChatItemMatchView extends ChatItemView {

    private TextView textMatchPlayers;
    private TextView textMatchDate;
    private TextView textMatchDateMonth;
    private TextView textMatchTime;
    private TextView textMatchCourse;
    private TextView textMatchCourseLocation;
    private TextView teeTimeBookedBadgeView;
    LinkifiedTextView textMessage;

    public ChatItemMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textMessage = (LinkifiedTextView) findViewById(R.id.text_message);
        textMatchPlayers = (TextView) findViewById(R.id.text_players);
        textMatchDate = (TextView) findViewById(R.id.text_date);
        textMatchDateMonth = (TextView) findViewById(R.id.text_date_month);
        textMatchTime = (TextView) findViewById(R.id.text_time);
        textMatchCourse = (TextView) findViewById(R.id.text_course);
        textMatchCourseLocation = (TextView) findViewById(R.id.text_course_location);
        teeTimeBookedBadgeView = (TextView) findViewById(R.id.badge_tee_time_booked);
        // The badge styling never changes, so it is set once here; bindTo only toggles its
        // visibility.
        teeTimeBookedBadgeView.setBackgroundColor(getResources().getColor(R.color.primary));
        teeTimeBookedBadgeView.setText(R.string.tee_time_booked);
    }

    @Override
    public void bindTo(Message message, boolean fromMe) {
        super.bindTo(message, fromMe);
        final Post match = message.getMatch();

        updateMessageView(match.getMessage(), fromMe);
        updateMatchView(match, fromMe);
    }

    private void updateMatchView(Post match, boolean fromMe) {

        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        textMatchPlayers.setText(getResources()
                .getQuantityString(R.plurals.match_players, match.getNumberOfPlayersNeeded(),
                        match.getNumberOfPlayersNeeded()));

        DateTime date;
        // A stored date takes priority. Otherwise the display string is parsed with the
        // year-month-day pattern, and a string that does not match makes parse throw.
        if (match.getDateOfMatch() != null) {
            date = new DateTime(match.getDateOfMatch());
        } else {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("YYYY-MM-dd");
            date = DateTime.parse(match.getDateOfMatchDisplay(), formatter);
        }

        textMatchDate.setText(date.toString("EEEE d"));

        // The date is compared with the start of today, so a match earlier today is still current;
        // only dates before today are greyed.
        if (date.isBefore(DateTime.now().withTimeAtStartOfDay())) {
            textMatchDate.setTextColor(getResources().getColor(R.color.grey_600));
            textMatchDateMonth.setTextColor(getResources().getColor(R.color.grey_600));
        } else {
            textMatchDate.setTextColor(0xFFFF6F00);
            textMatchDateMonth.setTextColor(0xFFFF6F00);
        }

        // When TimeUtils.isSameMonth accepts the date, only the day suffix text is shown.
        // Otherwise the month name follows it: day 3 in another month gives the suffix text for 3,
        // a space, then the full month name.
        if (TimeUtils.isSameMonth(date)) {
            textMatchDateMonth.setText(
                    TimeUtils.getDayOfMonthSuffix(getContext(), date.getDayOfMonth()));
        } else {
            textMatchDateMonth.setText(
                    TimeUtils.getDayOfMonthSuffix(getContext(), date.getDayOfMonth()) + " " + date
                            .toString("MMMM"));
        }

        // Only 1, 2 and 3 are mapped; any other value leaves textMatchTime with the text it
        // already had.
        switch (match.getTimeOfDay()) {
            case 1:
                textMatchTime.setText(R.string.time_suffix_am);
                break;
            case 2:
                textMatchTime.setText(R.string.time_suffix_pm);
                break;
            case 3:
                textMatchTime.setText(R.string.time_suffix_twilight);
                break;
        }

        // With no tagged course, the post's own city and state appear as a near-location line and
        // the second line is hidden. Otherwise the first tagged course fills both lines.
        if (match.getTaggedCourses().isEmpty()) {
            String location = match.getCity() + ", " + match.getState();
            textMatchCourse.setText(getContext().getString(R.string.match_near, location));
            textMatchCourseLocation.setVisibility(View.GONE);
        } else {
            Course course = match.getTaggedCourses().get(0);
            textMatchCourse.setText(course.getName());
            textMatchCourseLocation.setText(course.getCity() + ", " + course.getState());
            textMatchCourseLocation.setVisibility(View.VISIBLE);
        }

        if (match.isTeeTimeBooked()) {
            teeTimeBookedBadgeView.setVisibility(TextView.VISIBLE);
        } else {
            teeTimeBookedBadgeView.setVisibility(TextView.GONE);
        }
    }

    private void updateMessageView(String matchMessage, boolean fromMe) {
        textMessage.setTextLinkified(matchMessage);
    }
}
