/*
 * A card for one post. It caches its child views once after inflation, fills them in bindTo, and
 * sends taps to a ContentCardOnClickListener. bindTo stores the post, activity id, login state and
 * Glide manager in fields that onClick and the gesture listener read later, so it must run before
 * the card is tapped. Taps on child views go through onClick. Touches on the card itself go to a
 * GestureDetector, where a single tap opens the post and a double tap likes it.
 */
package com.telreto.android.ui.widget.content_card;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.telreto.android.R;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.widget.LinkifiedTextView;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

/**
 * This is a base card view from which each type of post card are derived from. This view
 * handles the logic and views of:
 * - Username and userpic
 * - Post text
 * - Like button / text (if the post is from another user and not yet liked.)
 * - Invite button / text (If the post is a match request.)
 * - Comment text
 * <p/>
 * Other common functions are also handled like onClick listeners and
 * sizing / scaling to screen orientation and size.
 */
public abstract class ContentCardView extends CardView implements View.OnClickListener {

    /**
     * This is the data that the user interacts with
     */
    protected Post bindedPost;
    /**
     * May be null. The invite button then stays hidden even for match requests, and callbacks
     * receive null.
     */
    protected String bindedActivityId;

    /**
     * Callbacks for various user interactions
     */
    protected ContentCardOnClickListener clickListener;

    /**
     * User's information
     */
    protected ImageView imageUserpic;
    protected TextView textUsername;
    protected TextView textUserLocation;

    /**
     * Post's information
     */
    protected LinkifiedTextView textContent;
    protected TextView textBirdies;
    protected TextView buttonLike;
    protected TextView buttonInvite;
    protected TextView textComments;
    protected FloatingActionButton fab;
    protected ProgressBar progressLikeUnlike;

    /**
     * Settings
     */
    protected boolean isInFullPostView;

    /**
     * A library that displays and manages Pictures.
     */
    protected RequestManager glide;

    /**
     * Whether a player is logged in
     */
    protected boolean isLoggedIn = false;

    public ContentCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Created in the constructor, so onTouchEvent has a detector even before any bind.
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageUserpic = (ImageView) findViewById(R.id.image_avatar);
        textUsername = (TextView) findViewById(R.id.text_user_name);
        textUserLocation = (TextView) findViewById(R.id.text_user_location);
        textContent = (LinkifiedTextView) findViewById(R.id.text_content);
        textBirdies = (TextView) findViewById(R.id.text_birdies);
        buttonLike = (TextView) findViewById(R.id.button_like);
        buttonInvite = (TextView) findViewById(R.id.button_invite);
        textComments = (TextView) findViewById(R.id.text_comments);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        progressLikeUnlike = (ProgressBar) findViewById(R.id.progress_like_unlike);

        // The fab and the location text may be absent from a layout. Every other child is used
        // without a null check.
        if (fab != null) {
            fab.setOnClickListener(this);
        }

        imageUserpic.setOnClickListener(this);
        textUsername.setOnClickListener(this);
        textComments.setOnClickListener(this);
        textBirdies.setOnClickListener(this);
        buttonLike.setOnClickListener(this);
        buttonInvite.setOnClickListener(this);
    }

    public void setClickListener(ContentCardOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Acts only while the fab exists and is not gone, so calls made after hideLikeButton are
     * ignored. The progress bar is assumed to exist whenever the fab does.
     */
    public void showLikeProgress(boolean show) {
        if (fab != null && fab.getVisibility() != View.GONE) {
            if (show) {
                progressLikeUnlike.setVisibility(View.VISIBLE);
                fab.setEnabled(false);
            } else {
                progressLikeUnlike.setVisibility(View.GONE);
                fab.setEnabled(true);
            }
        }
    }

    public void hideLikeButton() {
        // Clears the progress first, while the fab is still visible and the call can take effect.
        showLikeProgress(false);

        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
    }

    public void bindTo(final Post post, final String activityId, final String loggedInPlayerId, final boolean isInFullPostView, final RequestManager glide) {
        this.glide = glide;
        this.bindedPost = post;
        this.bindedActivityId = activityId;
        this.isInFullPostView = isInFullPostView;
        // A non-null player id means someone is logged in. That id is then compared with the
        // author and with the likers.
        this.isLoggedIn = loggedInPlayerId != null;

        Player author = bindedPost.getAuthor();

        // post type 2 is a match request
        final boolean isMatchRequest = bindedPost.getPostType() == 2;
        // equals(null) is false, so a logged-out viewer is never treated as the author.
        final boolean isAuthoredByMe = author != null && author.getId().equals(loggedInPlayerId);

        if (author != null && author.getProfileImageUri() != null) {
            glide.load(author.getProfileImageUri())
                    .sizeMultiplier(.5f)
                    .centerCrop()
                    .error(R.drawable.ic_social_person)
                    .placeholder(R.drawable.ic_social_person)
                    .dontAnimate()
                    .into(imageUserpic);
        } else {
            // Loading the icon through Glide rather than setting it directly also replaces any
            // earlier request on this view.
            glide.load(R.drawable.ic_social_person)
                    .into(imageUserpic);
        }

        if (author != null) {
            textUsername.setText(author.getDisplayName());

            if (textUserLocation != null) {
                // Builds "city, ST". With both a city and a state they are joined. With only a
                // state the abbreviation is shown. With no state the city is shown, which may be
                // null.
                String place = author.getHomeCity();
                if (author.getHomeState() != null) {
                    if (place != null) {
                        place = place + ", " + MiscUtils.getAbbreviatedStateName(author.getHomeState());
                    } else {
                        place = MiscUtils.getAbbreviatedStateName(author.getHomeState());
                    }
                }

                textUserLocation.setText(place);
            }
        }

        if (TextUtils.isEmpty(bindedPost.getMessage())) {
            textContent.setText(null);
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            textContent.setVisibility(View.INVISIBLE);
        } else {

            if (isInFullPostView) {
                // The full post view lets children take focus and shows up to 99 lines. In the
                // list, descendants are blocked from focus and the text is capped at 8 lines, or
                // at 3 when the post has media.
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                textContent.setMaxLines(99);
            } else {
                setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                if (bindedPost.getMedia().isEmpty()) {
                    textContent.setMaxLines(8);
                } else {
                    textContent.setMaxLines(3);
                }
            }

            textContent.setTextLinkified(bindedPost.getMessage());
            textContent.setVisibility(VISIBLE);
        }

        // The count both picks the plural form and fills the format argument, so 1 gives the
        // singular form and 12 the plural, each with its number.
        textBirdies.setText(getResources().getQuantityString(R.plurals.likes, bindedPost.getLikeCount(), bindedPost.getLikeCount()));
        textComments.setText(getResources().getQuantityString(R.plurals.comments, bindedPost.getCommentCount(), bindedPost.getCommentCount()));

        final int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        final boolean isNormalScreen = screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL;

        // Normal screens in landscape and other sizes in portrait clear the button labels and
        // leave only icons. The like label is set again below when the button shows its
        // not-yet-liked state.
        if (isNormalScreen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ||
                !isNormalScreen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            buttonLike.setText("");
            buttonInvite.setText("");
        }

        // Posts still sending and logged-out viewers get neither the like nor the invite button.
        if (!post.isSending() && isLoggedIn) {
            if (isMatchRequest && bindedActivityId != null) {
                buttonInvite.setVisibility(View.VISIBLE);
            } else {
                buttonInvite.setVisibility(View.GONE);
            }

            // A null like list counts as not liked.
            final boolean isAlreadyLiked = bindedPost.getLikeUsers() != null && bindedPost.getLikeUsers().contains(loggedInPlayerId);

            // There are three cases. Another player's post that is not yet liked shows the
            // labelled like button, except in the full post view unless it is a match request. The
            // viewer's own post hides the button. An already liked post shows only the accent icon
            // with no label.
            if (!isAuthoredByMe && !isAlreadyLiked) {
                if (!isInFullPostView || isMatchRequest) {
                    buttonLike.setText(R.string.like);
                    buttonLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_birdie, 0, 0, 0);
                    buttonLike.setVisibility(View.VISIBLE);
                } else {
                    buttonLike.setVisibility(View.GONE);
                }
            } else {
                if (isAuthoredByMe) {
                    buttonLike.setVisibility(View.GONE);
                } else {
                    buttonLike.setText("");
                    buttonLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_birdie_accent, 0, 0, 0);
                    buttonLike.setVisibility(View.VISIBLE);
                }
            }
        } else {
            buttonLike.setVisibility(View.GONE);
            buttonInvite.setVisibility(View.GONE);
        }
    }

    public abstract void onRecycle();

    @Override
    public void onClick(final View v) {
        // Opening a profile needs a logged-in viewer. The other callbacks are skipped when no
        // listener is set.
        switch (v.getId()) {
            case R.id.text_user_name:
            case R.id.image_avatar:
                if (isLoggedIn) {
                    PlayerProfileActivity.showProfile(getContext(), bindedPost.getAuthor());
                }
                break;
            case R.id.text_birdies:
                if (clickListener != null) {
                    clickListener.onLikeTextClick(bindedPost);
                }
                break;
            case R.id.text_comments:
                if (clickListener != null) {
                    clickListener.onCommentTextClick(bindedPost, bindedActivityId);
                }
                break;
            case R.id.button_like:
                if (clickListener != null) {
                    clickListener.onLikeButtonClick(bindedPost);
                }
                break;
            case R.id.button_invite:
                if (clickListener != null) {
                    clickListener.onInvitePlayersButtonClick(bindedPost, bindedActivityId);
                }
                break;
            case R.id.tagged_course_layout:
            case R.id.text_match_place:
            case R.id.tagged_course_layout_2:
            case R.id.text_course:
                if (isLoggedIn && clickListener != null) {
                    // A post with no tagged courses reports a location tap, otherwise a course
                    // tap.
                    if (bindedPost.getTaggedCourses().isEmpty()) {
                        clickListener.onTaggedLocationClick(bindedPost);
                    } else {
                        clickListener.onTaggedCourseClick(bindedPost);
                    }
                }
                break;
        }
    }

    /***********************************************************************************************
     * Gestures
     **********************************************************************************************/

    private GestureDetector gestureDetector;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(final MotionEvent e) {
            // Returning true from onDown lets the detector receive the rest of the gesture and
            // report taps.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent e) {
            if (clickListener != null) {
                clickListener.onNewsCardClick(bindedPost, bindedActivityId);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            if (clickListener != null) {
                clickListener.onLikeButtonClick(bindedPost);
            }
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every touch on the card goes to the detector, and its result decides whether the card
        // consumes the event.
        return gestureDetector.onTouchEvent(event);
    }
}
