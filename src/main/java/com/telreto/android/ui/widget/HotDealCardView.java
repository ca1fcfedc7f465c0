/*
 * Shows a tee-time deal from a Post: the price with a "$" prefix and an optional currency suffix,
 * the match date and time, and the first tagged course. The card and its book button both send the
 * bound post to a ContentCardOnClickListener, and the course text opens that course's profile.
 * Views are bound in onFinishInflate, so bindTo and clicks depend on inflation having happened.
 * setClickListener must be called before any click reaches onClick.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.util.MiscUtils;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Post;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class HotDealCardView extends CardView implements View.OnClickListener {
    @BindView(R.id.button_book_now)
    Button buttonBookNow;
    @BindView(R.id.text_price)
    TextView textPrice;
    @BindView(R.id.text_price_prefix)
    TextView textPricePrefix;
    @BindView(R.id.text_price_suffix)
    TextView textPriceSuffix;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_date_month)
    TextView textDateMonth;
    @BindView(R.id.text_match_time)
    TextView textMatchTime;
    @BindView(R.id.text_match_place)
    TextView textMatchPlace;

    private ContentCardOnClickListener clickListener;
    /**
     * Kept so the shared onClick can pass the most recently bound post to the listener.
     */
    private Post bindedPost;

    public HotDealCardView(Context context) {
        super(context);
    }

    public HotDealCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setClipToOutline exists only from Lollipop, and turning it off lets children draw beyond
        // the card's rounded outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(false);
        }
        ButterKnife.bind(this, this);
        // The button and the whole card share this onClick, so both call onBookNowClickListener
        // with the same post.
        buttonBookNow.setOnClickListener(this);
        setOnClickListener(this);
    }

    public void bindTo(final Post post) {
        this.bindedPost = post;
        textPrice.setText(MiscUtils.formatPriceNoCurrency(post.getTeeTimePrice()));
        textPriceSuffix.setText(post.getTeeTimeCurrency());
        // The suffix is hidden for USD in any letter case, and the prefix is always "$" whatever
        // the currency.
        textPriceSuffix.setVisibility(post.getTeeTimeCurrency().equalsIgnoreCase("USD") ? View.GONE : View.VISIBLE);
        textPricePrefix.setText("$");

        final DateTime date;
        // A real match date is preferred. Otherwise the display string is parsed with the fixed
        // pattern, so a string in a different format makes parse throw.
        if (post.getDateOfMatch() != null) {
            date = new DateTime(post.getDateOfMatch());
        } else {
            final DateTimeFormatter format = DateTimeFormat.forPattern("YYYY-MM-dd");
            date = DateTime.parse(post.getDateOfMatchDisplay(), format);
        }
        textDate.setText(date.toString("EEEE d"));
        // The day number goes through TimeUtils to get its ordinal form, then the full month name
        // follows after a space.
        textDateMonth.setText(TimeUtils.getDayOfMonthSuffix(getContext(), date.getDayOfMonth()) + " " + date.toString("MMMM"));
        textMatchTime.setText(post.getTeeTimeTime());

        // Only the first tagged course is shown, so the list must be non-empty and its first
        // element must be a Course.
        final Course course = (Course) post.getTaggedCourses().get(0);
        final String courseText = course.getName() + " - " + course.getCity() + ", " + course.getState();
        textMatchPlace.setText(courseText);
        // This listener is separate from the card's, so tapping the place opens the course profile
        // rather than booking.
        textMatchPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseProfileActivity.show(getContext(), course);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Needs a prior bindTo, or the listener receives null for the post.
        clickListener.onBookNowClickListener(bindedPost);
    }

    public void setClickListener(ContentCardOnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
