/*
 * Feeds a RecyclerView for a course profile: position 0 is a header with course action buttons,
 * and each later position shows one feed item from the list, shifted down by one. getItemViewType
 * returns 3 for the header, 2 for a post with a match date to display, and 1 otherwise.
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder fills it. Header taps go
 * to OnCourseHeaderClickListener with the course, and card taps go to the
 * ContentCardOnClickListener. The affiliate member count starts unknown and is supplied later
 * through setAffiliateMembersCount, while lastPosition makes rows slide in as the list first
 * reaches them.
 */
package com.telreto.android.ui.courseprofile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.android.ui.widget.content_card.ContentCardView;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.NewsFeedItem;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import java.util.List;

public class CourseProfileAdapter
        extends RecyclerView.Adapter<CourseProfileAdapter.NewsCardViewHolder> {

    private final Context context;
    private Course course;
    private final List<NewsFeedItem> posts;
    private TelreToPreferences preferences;
    private final RequestManager glide;
    private final ContentCardOnClickListener cardClickListener;
    private final OnCourseHeaderClickListener headerClickListener;
    private final LayoutInflater inflater;
    /**
     * Read once in the constructor from preferences, and null when no user is logged in. It
     * decides whether the header offers the add-affiliate button.
     */
    private Player loggedInPlayer;
    /**
     * Highest position animated so far. The value -1 means none, so position 0 also animates on
     * its first bind.
     */
    int lastPosition = -1;
    /**
     * The value -1 means the count has not been supplied yet, and the header shows a loading text.
     * Zero and positive values select the other two texts.
     */
    private int affiliateMembersCount = -1;

    public CourseProfileAdapter(Context context, Course course, List<NewsFeedItem> posts,
            TelreToPreferences preferences, RequestManager glide,
            ContentCardOnClickListener cardClickListener,
            OnCourseHeaderClickListener headerClickListener) {
        this.context = context;
        this.course = course;
        this.posts = posts;
        this.preferences = preferences;
        this.glide = glide;
        this.cardClickListener = cardClickListener;
        this.headerClickListener = headerClickListener;
        this.inflater = LayoutInflater.from(context);
        if (preferences.isLoggedIn()) {
            this.loggedInPlayer = preferences.getLoggedInUser();
        } else {
            this.loggedInPlayer = null;
        }
    }

    /**
     * Only stores the value. The header text changes only when position 0 is bound again.
     */
    public void setAffiliateMembersCount(int affiliateMembersCount) {
        this.affiliateMembersCount = affiliateMembersCount;
    }

    @Override
    public NewsCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Cases 3, 1 and 2 match the values from getItemViewType. Every type uses the one holder
        // class, which looks up the header views only when they exist.
        switch (viewType) {
            case 3: // header
                view = inflater.inflate(R.layout.course_details_list_header, parent, false);
                break;
            case 1: // news card
                view = inflater.inflate(R.layout.news_card, parent, false);
                break;
            case 2: // match card
                view = inflater.inflate(R.layout.match_card_2, parent, false);
                break;
            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }
        return new NewsCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsCardViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 3:
                holder.buttonHeaderCourseDirections.setText(MiscUtils.getCourseAddressString(course));

                // There are three states: -1 loading, 0 none, otherwise a plural string. For
                // example, a count of 5 is passed both as the plural quantity and as the format
                // argument.
                if (affiliateMembersCount == -1) {
                    holder.buttonHeaderCoursePlayers.setText(R.string.loading_affiliate_members);
                } else if(affiliateMembersCount == 0) {
                    holder.buttonHeaderCoursePlayers.setText(R.string.no_affiliate_members);
                } else {
                    holder.buttonHeaderCoursePlayers.setText(context.getResources().getQuantityString(R.plurals.affiliate_members, affiliateMembersCount, affiliateMembersCount));
                }

                // The add-affiliate button is hidden only when a logged-in player already has this
                // course as a home course. Logged-out users always see it.
                final boolean isAffiliatedCourse = loggedInPlayer != null
                        && loggedInPlayer.isHomeCourse(course.getId());
                if (isAffiliatedCourse) {
                    holder.buttonHeaderAddAffiliate.setVisibility(View.GONE);
                } else {
                    holder.buttonHeaderAddAffiliate.setVisibility(View.VISIBLE);
                }

                // The tee-time button doubles as a call button. With a GolfNow id it reads as
                // booking; without one it becomes a call button when a phone number exists, and it
                // is hidden when neither exists.
                if (course.getGolfNowId() == null) {
                    if (TextUtils.isEmpty(course.getPhone())) {
                        holder.buttonHeaderBookTeeTime.setVisibility(View.GONE);
                    } else {
                        holder.imageBookTeeTimeButton.setImageResource(R.drawable.ic_course_call);
                        holder.textBookTeeTimeButtonTitle.setText("Call course");
                        holder.buttonHeaderBookTeeTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.imageBookTeeTimeButton.setImageResource(R.drawable.ic_match_course);
                    holder.textBookTeeTimeButtonTitle.setText("Book tee time");
                    holder.buttonHeaderBookTeeTime.setVisibility(View.VISIBLE);
                }

                // Listeners are set on every bind because holders are reused. They read the
                // adapter's course field when tapped.
                holder.buttonHeaderBookTeeTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is reached when the course has a GolfNow id or a phone
                        // number, the same cases in which the button is shown.
                        if (course.getGolfNowId() != null || !TextUtils.isEmpty(course.getPhone())) {
                            headerClickListener.onBookTeeTimeClick(course);
                        }
                    }
                });

                holder.buttonHeaderAddAffiliate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerClickListener.onAddToAffiliateClick(course);
                    }
                });

                holder.buttonHeaderCreateMatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerClickListener.onCreateMatchClick(course);
                    }
                });

                holder.buttonHeaderCourseDirections.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerClickListener.onCourseDirectionsClick(course);
                    }
                });

                holder.buttonHeaderCoursePlayers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the count is still loading (-1) or is zero.
                        if (affiliateMembersCount > 0) {
                            headerClickListener.onCoursePlayersClick(course);
                        }
                    }
                });

                break;
            case 2:
            case 1:
                // Both card types bind the same way and differ only in the inflated layout.
                final NewsFeedItem feedItem = getItem(position);
                final ContentCardView card = (ContentCardView) holder.itemView;
                card.setClickListener(cardClickListener);
                card.bindTo(feedItem.getPost(), feedItem.getActivityId(), loggedInPlayer.getId(),
                        false, glide);
                // A tap on the whole card opens the same post and activity id that were just
                // bound.
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardClickListener.onNewsCardClick(feedItem.getPost(),
                                feedItem.getActivityId());
                    }
                });
                break;
            default:
                throw new IllegalStateException("Invalid view type: " + viewType);
        }

        // Only positions beyond the furthest one bound so far slide up, starting one measured
        // height below and easing to 0 over 600 ms. Scrolling back to earlier positions shows them
        // without animation, and an unmeasured view has height 0, so it starts in place.
        if (position > lastPosition) {
            holder.itemView.setTranslationY(holder.itemView.getMeasuredHeight());
            holder.itemView.animate().translationY(0).setDuration(600)
                    .setInterpolator(new DecelerateInterpolator());
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the header when a course is set.
        return course == null ? posts.size() : posts.size() + 1;
    }

    // Position 0 is the header, so feed items are shifted by one
    private NewsFeedItem getItem(int position) {
        // Position 1 maps to list index 0.
        return posts.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 3;
        }
        NewsFeedItem item = getItem(position);
        // A post with a match date to display gets the match card layout.
        if (item.getPost().getDateOfMatchDisplay() != null) {
            return 2;
        }
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The header uses the fixed id 123. Cards hash the post id, or the post's other id when
        // the post id is null, and these ids only matter when stable ids are enabled on the
        // adapter.
        if (position == 0) {
            return 123;
        }
        Post item = getItem(position).getPost();
        return item.getPostId() != null ? item.getPostId().hashCode() : item.getId().hashCode();
    }

    /**
     * One holder class serves the header and both card layouts. The header fields stay null for
     * cards.
     */
    public static class NewsCardViewHolder extends RecyclerView.ViewHolder {

        View buttonHeaderAddAffiliate;

        View buttonHeaderBookTeeTime;

        View buttonHeaderCreateMatch;

        TextView buttonHeaderCourseDirections;

        TextView buttonHeaderCoursePlayers;

        ImageView imageBookTeeTimeButton;

        TextView textBookTeeTimeButtonTitle;

        public NewsCardViewHolder(View itemView) {
            super(itemView);
            buttonHeaderBookTeeTime = itemView.findViewById(R.id.button_book_tee_time);
            buttonHeaderAddAffiliate = itemView.findViewById(R.id.button_add_affiliate);
            buttonHeaderCreateMatch = itemView.findViewById(R.id.button_create_a_match);
            // Card layouts have no tee-time button, so the remaining header lookups are skipped
            // and those fields stay null.
            if (buttonHeaderBookTeeTime != null) {
                buttonHeaderCourseDirections = (TextView) itemView.findViewById(R.id.button_course_directions);
                buttonHeaderCoursePlayers = (TextView) itemView.findViewById(R.id.button_course_players);
                imageBookTeeTimeButton = (ImageView) itemView.findViewById(R.id.image_book_tee_time_button);
                textBookTeeTimeButtonTitle = (TextView) itemView.findViewById(R.id.text_book_tee_time_button);
            }
        }
    }

    /**
     * Implemented by the host. Each callback receives the adapter's course.
     */
    public interface OnCourseHeaderClickListener {

        void onAddToAffiliateClick(Course course);

        void onBookTeeTimeClick(Course course);

        void onCourseDirectionsClick(Course course);

        void onCoursePlayersClick(Course course);

        void onCreateMatchClick(Course course);
    }
}
