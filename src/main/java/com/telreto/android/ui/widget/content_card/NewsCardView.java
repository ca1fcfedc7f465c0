/*
 * Renders one news feed post as a card on top of ContentCardView. bindTo fills in the media,
 * tagged players, timestamp and send state, like button, badge and tagged course from the bound
 * post, and tap and click handlers turn what is shown into like, photo, video and tagged-player
 * actions. The view fields are looked up once in onFinishInflate, which must run before bindTo.
 * Because the same view is rebound to different posts, bindTo resets the visibility of each part
 * it fills instead of relying on the previous post's state. A single attachment goes into one
 * tappable image, while two or more go into a horizontal list served by the inner adapter, and a
 * scroll listener fades the course overlay on that list.
 */
package com.telreto.android.ui.widget.content_card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.ui.photoview.PhotoViewActivity;
import com.telreto.android.ui.videoview.VideoViewActivity;
import com.telreto.android.ui.widget.DoubleTapImageView;
import com.telreto.android.ui.widget.SpacesItemDecoration;
import com.telreto.android.util.TimeUtils;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Taps on the lone image arrive through OnTapListener, and other view clicks arrive through
 * onClick.
 */
public class NewsCardView extends ContentCardView implements DoubleTapImageView.OnTapListener {
    private DoubleTapImageView singleImageView;
    private RecyclerView imageList;
    private TextView textUserLocation;
    private TextView textTimestamp;
    private TextView textPlayers;
    private TextView textCourseName;
    private TextView textCourseLocation;
    private View courseLayout;
    private TextView textCourseName2;
    private TextView textCourseLocation2;
    private View courseLayout2;
    private View taggedPlayersView;
    private View buttonPlay;
    protected TextView badgeView;
    protected ImageView imageTimeBadge;

    /**
     * Created once in onFinishInflate and reused on every bind, so bindTo can remove it from the
     * list and re-add it by the same reference.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Filled by the generated inject adapter during onFinishInflate and left null in edit mode.
     * bindTo reads it only for posts that are still sending.
     */
    @Inject
    NetworkTaskController networkTaskController;

    public NewsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview has no application graph to inject from, so injection is
        // skipped there.
        if (!isInEditMode()) {
            TelreToApplication.get(getContext()).inject(this);
        }
        singleImageView = (DoubleTapImageView) findViewById(R.id.singe_image);
        imageList = (RecyclerView) findViewById(R.id.image_list);
        textUserLocation = (TextView) findViewById(R.id.text_user_location);
        textTimestamp = (TextView) findViewById(R.id.text_post_time);
        textPlayers = (TextView) findViewById(R.id.text_tagged_players);
        textCourseName = (TextView) findViewById(R.id.text_course_name);
        textCourseLocation = (TextView) findViewById(R.id.text_course_location);
        courseLayout = findViewById(R.id.tagged_course_layout);
        textCourseName2 = (TextView) findViewById(R.id.text_course_name_2);
        textCourseLocation2 = (TextView) findViewById(R.id.text_course_location_2);
        courseLayout2 = findViewById(R.id.tagged_course_layout_2);
        taggedPlayersView = findViewById(R.id.tagged_players_layout);
        buttonPlay = findViewById(R.id.button_play);
        badgeView = (TextView) findViewById(R.id.news_card_badge);
        imageTimeBadge = (ImageView) findViewById(R.id.image_time);

        // Builds a horizontal strip of attachments with 8-unit gaps. Nested scrolling is turned
        // off so the strip does not take part in its parent's nested scrolling.
        imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageList.addItemDecoration(new SpacesItemDecoration(8));
        imageList.setNestedScrollingEnabled(false);

        // Single and double taps on the lone image go to onTap and onDoubleTap rather than to
        // onClick.
        singleImageView.setOnTapListener(this);

        textPlayers.setOnClickListener(this);

        // Fades the course overlay out once the image list is scrolled past a small offset, and back in near the start
        scrollListener = new RecyclerView.OnScrollListener() {
            // 32dp converted to pixels, for example 64 px at density 2. The fade-out starts once
            // the list's horizontal offset reaches this value.
            final int BORDER_OFFSET = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
            int offset = 0;
            // Blocks a second fade from starting while one is running, because onScrolled fires
            // many times during a single scroll.
            boolean animating = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Uses the absolute offset from the list's start, so the decision depends only on
                // position and not on scroll direction or step size.
                offset = recyclerView.computeHorizontalScrollOffset();
                if (offset >= BORDER_OFFSET) {
                    if (courseLayout.getVisibility() == View.VISIBLE && !animating) {
                        animating = true;
                        // Starting from full opacity makes the fade visible even if alpha was left
                        // at another value.
                        courseLayout.setAlpha(1);
                        courseLayout.animate()
                                .alpha(0)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        courseLayout.setVisibility(View.GONE);
                                        // Alpha is reset to 1 after hiding, so when a later bind
                                        // sets the layout VISIBLE it appears fully opaque.
                                        courseLayout.setAlpha(1);
                                        animating = false;
                                    }
                                });
                    }
                } else {
                    if (courseLayout.getVisibility() == View.GONE && !animating) {
                        animating = true;
                        // Alpha goes to 0 before the view becomes visible, so it fades in without
                        // first flashing at full opacity.
                        courseLayout.setAlpha(0);
                        courseLayout.setVisibility(View.VISIBLE);
                        courseLayout.animate()
                                .alpha(1)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        animating = false;
                                    }
                                });
                    }
                }
            }
        };
    }

    /**
     * Binds the shared card parts through the superclass first, then reads the post back as
     * bindedPost in every section below.
     */
    @Override
    public void bindTo(Post post, String activityId, String loggedInPlayerId, boolean fullView, RequestManager glide) {
        super.bindTo(post, activityId, loggedInPlayerId, fullView, glide);

        Player author = bindedPost.getAuthor();

        // Post type 2 is treated as a match request: it hides the like button and shows the badge
        // further down.
        boolean isMatchRequest = bindedPost.getPostType() == 2;
        // A null author counts as not mine, so such posts can still offer the like button.
        boolean isAuthoredByMe = author != null && author.getId().equals(loggedInPlayerId);

        boolean showFab = false;
        // With no attachments, both media views and the play button are hidden and any old adapter
        // is dropped.
        if (bindedPost.getMedia().isEmpty()) {
            imageList.setVisibility(View.GONE);
            singleImageView.setVisibility(View.GONE);
            imageList.setAdapter(null);
            buttonPlay.setVisibility(View.GONE);
        } else {
            // Set on every bind because the height depends on isInFullPostView.
            setupImageViewHeight();
            if (bindedPost.getMedia().size() == 1) {
                imageList.setVisibility(View.GONE);
                imageList.setAdapter(null);
                singleImageView.setVisibility(View.VISIBLE);
                Attachment media = bindedPost.getMedia().get(0);
                // Media type 2 is the kind that gets a play button here and opens the video viewer
                // in handleImageTap.
                if (media.getMediaType() == 2) {
                    buttonPlay.setVisibility(View.VISIBLE);
                } else {
                    buttonPlay.setVisibility(View.GONE);
                }
                // Loads a quarter-size thumbnail first and then the full image, each faded in by
                // getAnimator.
                glide.load(media.getMediaUri())
                        .thumbnail(0.25f)
                        .animate(getAnimator())
                        .centerCrop()
                        .into(singleImageView);
            } else {
                buttonPlay.setVisibility(View.GONE);
                imageList.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the single image laid out, so the like button
                // offset below can still read its height.
                singleImageView.setVisibility(View.INVISIBLE);
                // Each bind makes a new adapter that holds this post's attachment list.
                imageList.setAdapter(new ImageListAdapter(bindedPost.getMedia()));
                // The course overlay sits over the media and exists only when a course is tagged,
                // so only then does scrolling need to fade it. A recycled card may hold the
                // listener already, so it is removed first and added at most once.
                imageList.removeOnScrollListener(scrollListener);
                if (!bindedPost.getTaggedCourses().isEmpty()) {
                    imageList.addOnScrollListener(scrollListener);
                }
            }
        }
        if (bindedPost.getTaggedPlayers().isEmpty()) {
            taggedPlayersView.setVisibility(View.GONE);
        } else {
            // Shows at most three names and then a count string. For example, five players A to E
            // give "A, B, C" followed by the more string formatted with 2.
            if (bindedPost.getTaggedPlayers().size() > 3) {
                String players = TextUtils.join(", ", bindedPost.getTaggedPlayers().subList(0, 3));
                players += " " + getResources().getString(R.string.tagged_players_more, bindedPost.getTaggedPlayers().size() - 3);
                textPlayers.setText(players);
            } else {
                textPlayers.setText(TextUtils.join(", ", bindedPost.getTaggedPlayers()));
            }
            taggedPlayersView.setVisibility(View.VISIBLE);
        }

        if (bindedPost.isSending() && isInFullPostView) {
            textTimestamp.setText(R.string.sending);
        } else {
            textTimestamp.setText(TimeUtils.formatNewsFeedTimestamp(getContext(), bindedPost.getCreatedDate()));
        }

        // The icon and colour go back to their normal state on every bind, because the error
        // branch below changes both and a recycled card would otherwise keep them.
        imageTimeBadge.setImageResource(R.drawable.ic_clock);
        textTimestamp.setTextColor(getResources().getColor(R.color.grey_400));

        if (bindedPost.isSending()) {
            // Only posts that are still sending have a task to check. A null task falls through to
            // the sending or timestamp text.
            PostTask postTask = networkTaskController.getPostTask(bindedPost);
            // Task status 2 is shown as a send error, with the alert icon and red text.
            if (postTask != null && postTask.getStatus() == 2) {
                imageTimeBadge.setImageResource(R.drawable.ic_alert_error);
                textTimestamp.setTextColor(getResources().getColor(R.color.red));
                textTimestamp.setText(R.string.error_sending_post);
            } else if (isInFullPostView) {
                textTimestamp.setText(R.string.sending);
            } else {
                textTimestamp.setText(TimeUtils.formatNewsFeedTimestamp(getContext(), bindedPost.getCreatedDate()));
            }
        } else {
            textTimestamp.setText(TimeUtils.formatNewsFeedTimestamp(getContext(), bindedPost.getCreatedDate()));
        }
        // The like button is offered only in full view, and only on posts that are not match
        // requests, were not written by the logged-in player and are not yet liked by them.
        if (fullView && !isMatchRequest && !isAuthoredByMe && !bindedPost.getLikeUsers().contains(loggedInPlayerId)) {
            showFab = true;
        }
        // Both views start hidden on each bind, and only the posted runnable makes the button
        // visible again.
        fab.setVisibility(GONE);
        progressLikeUnlike.setVisibility(GONE);

        if (showFab) {
            // Position the like button once the content has been laid out
            textContent.post(new Runnable() {
                @Override
                public void run() {
                    // The offset is 80dp plus the media height minus 42dp. Without media it is
                    // 80dp plus the text, course and player heights minus 32dp. For example, at
                    // density 2 with a 400 px image: 160 + 400 - 84 = 476 px.
                    float translation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
                    if (!bindedPost.getMedia().isEmpty()) {
                        // The single image's height is used even for multi-image posts, where that
                        // view is INVISIBLE but has the same height as the list.
                        translation += singleImageView.getHeight();
                        fab.setSize(0);
                        translation -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
                    } else {
                        translation += textContent.getHeight();
                        if (!bindedPost.getTaggedCourses().isEmpty()) {
                            translation += courseLayout2.getHeight();
                        }
                        if (!bindedPost.getTaggedPlayers().isEmpty()) {
                            translation += taggedPlayersView.getHeight();
                        }
                        fab.setSize(1);
                        translation -= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
                    }
                    fab.setTranslationY(translation);

                    // The progress indicator sits 4dp above the button's offset.
                    progressLikeUnlike.setTranslationY(translation - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
                    fab.setVisibility(VISIBLE);
                }
            });
        }

        if (bindedPost.getPostType() == 2) {
            badgeView.setVisibility(View.VISIBLE);
            boolean isInvited = false;
            for (Invite invite : bindedPost.getInvites()) {
                // Null invited ids are skipped, ids match case-insensitively, and the first match
                // ends the loop.
                if (invite.getInvitedUserId() != null && invite.getInvitedUserId().equalsIgnoreCase(loggedInPlayerId)) {
                    isInvited = true;
                    break;
                }
            }
            if (isInvited) {
                badgeView.setText(R.string.you_were_invited);
                badgeView.setBackgroundColor(getResources().getColor(R.color.accent));
            } else {
                badgeView.setText(R.string.golfers_wanted);
                badgeView.setBackgroundColor(getResources().getColor(R.color.primary));
            }
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // With no course, both course layouts are hidden and their click listeners dropped, so a
        // recycled card stops reacting to course clicks.
        if (bindedPost.getTaggedCourses().isEmpty()) {
            courseLayout.setVisibility(View.GONE);
            courseLayout2.setVisibility(View.GONE);
            courseLayout.setOnClickListener(null);
            courseLayout2.setOnClickListener(null);
        } else {
            // Only the first tagged course is shown.
            Course course = bindedPost.getTaggedCourses().get(0);
            // Builds the location from the non-empty parts in city, state, country order. For
            // example, a course with a city and a country but no state gives "city, country".
            ArrayList<String> location = new ArrayList<>();
            if (!TextUtils.isEmpty(course.getCity())) {
                location.add(course.getCity());
            }
            if (!TextUtils.isEmpty(course.getState())) {
                location.add(course.getState());
            }
            if (!TextUtils.isEmpty(course.getCountry())) {
                location.add(course.getCountry());
            }
            // Without media, the course uses its own inline layout. With media, it uses
            // courseLayout, the overlay that the scroll listener fades.
            if (bindedPost.getMedia().isEmpty()) {
                courseLayout2.setVisibility(View.VISIBLE);
                courseLayout.setVisibility(View.GONE);
                textCourseName2.setText(course.getName());
                if (location.isEmpty()) {
                    textCourseLocation2.setVisibility(View.GONE);
                } else {
                    textCourseLocation2.setVisibility(View.VISIBLE);
                    textCourseLocation2.setText(TextUtils.join(", ", location));
                }
            } else {
                courseLayout.setVisibility(View.VISIBLE);
                courseLayout2.setVisibility(View.GONE);
                textCourseName.setText(course.getName());
                if (location.isEmpty()) {
                    textCourseLocation.setVisibility(View.GONE);
                } else {
                    textCourseLocation.setVisibility(View.VISIBLE);
                    textCourseLocation.setText(TextUtils.join(", ", location));
                }
            }
            // Course clicks fall through onClick's default case to the superclass.
            courseLayout.setOnClickListener(this);
            courseLayout2.setOnClickListener(this);
        }
    }

    /**
     * Picks the large or normal dimension by isInFullPostView and writes it into both media views'
     * existing layout params, so both views share one height.
     */
    private void setupImageViewHeight() {
        int normalHeight = getResources().getDimensionPixelSize(R.dimen.news_card_image_height);
        int largeHeight = getResources().getDimensionPixelSize(R.dimen.news_card_image_height_large);
        ViewGroup.LayoutParams lp1 = singleImageView.getLayoutParams();
        ViewGroup.LayoutParams lp2 = imageList.getLayoutParams();
        if (isInFullPostView) {
            lp1.height = largeHeight;
            lp2.height = largeHeight;
        } else {
            lp1.height = normalHeight;
            lp2.height = normalHeight;
        }
    }

    /**
     * Fades the loaded image from alpha 0 to 255 over 500 ms with deceleration, using a new
     * animator for each load.
     */
    private ViewPropertyAnimation.Animator getAnimator() {
        return new ViewPropertyAnimation.Animator() {
            @Override
            public void animate(View view) {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofInt(view, "alpha", 0, 255);
                alphaAnimator.setDuration(500);
                alphaAnimator.setInterpolator(new DecelerateInterpolator());
                alphaAnimator.start();
            }
        };
    }

    @Override
    public void onTap() {
        handleImageTap();
    }

    /**
     * A double tap on the image likes the post, the same action as the like button.
     */
    @Override
    public void onDoubleTap() {
        if (clickListener != null) {
            clickListener.onLikeButtonClick(bindedPost);
        }
    }

    /**
     * Handles like button, image and tagged-player clicks here. Tagged players also need a
     * logged-in viewer. Any other id, such as the course layouts, goes to the superclass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                if (clickListener != null) {
                    clickListener.onLikeButtonClick(bindedPost);
                }
                break;
            case R.id.singe_image:
                handleImageTap();
                break;
            case R.id.text_tagged_players:
                if (isLoggedIn && clickListener != null) {
                    clickListener.onTaggedPlayersClick(bindedPost);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Clears the image and the adapter when the card is recycled, so the card no longer holds the
     * old post's image or attachment list.
     */
    @Override
    public void onRecycle() {
        singleImageView.setImageBitmap(null);
        imageList.setAdapter(null);
    }

    /**
     * Serves the multi-image strip. Each item is loaded with the same quarter-size thumbnail and
     * fade as the single image.
     */
    private class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

        final List<Attachment> data;

        private ImageListAdapter(List<Attachment> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item layout's root must be a DoubleTapImageView, because onBindViewHolder casts
            // to it.
            ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.news_card_image_item, parent, false);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            glide.load(data.get(position).getMediaUri())
                    .thumbnail(0.25f)
                    .animate(getAnimator())
                    .centerCrop()
                    .into((ImageView) holder.itemView);
            DoubleTapImageView view = (DoubleTapImageView) holder.itemView;
            view.setOnTapListener(new DoubleTapImageView.OnTapListener() {
                @Override
                public void onTap() {
                    // The position is read at tap time rather than captured at bind time, and it
                    // is the index into the post's media that the photo viewer opens at.
                    PhotoViewActivity.showPostPhotos(getContext(), bindedPost, holder.getAdapterPosition());
                }

                @Override
                public void onDoubleTap() {
                    // A double tap on any strip image likes the whole post, the same as the single
                    // image.
                    if (clickListener != null) {
                        clickListener.onLikeButtonClick(bindedPost);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Requires the post to have at least one attachment, since the first one decides the action.
     * Type 1 opens the photo viewer at index 0, type 2 opens the video with a preview bitmap, and
     * any other type does nothing.
     */
    public void handleImageTap() {
        Attachment media = bindedPost.getMedia().get(0);
        if (media.getMediaType() == 1) {
            PhotoViewActivity.showPostPhotos(getContext(), bindedPost, 0);
        } else if (media.getMediaType() == 2) {
            Bitmap previewBitmap = null;
            // The shown drawable may be a TransitionDrawable, whose second layer is checked, or a
            // plain GlideBitmapDrawable. Anything else leaves the preview null.
            if (singleImageView.getDrawable() instanceof TransitionDrawable) {
                TransitionDrawable d = (TransitionDrawable) singleImageView.getDrawable();
                if (d.getDrawable(1) instanceof GlideBitmapDrawable) {
                    GlideBitmapDrawable drawable = (GlideBitmapDrawable) d.getDrawable(1);
                    previewBitmap = drawable.getBitmap();
                }
            } else if (singleImageView.getDrawable() instanceof GlideBitmapDrawable) {
                GlideBitmapDrawable drawable = (GlideBitmapDrawable) singleImageView.getDrawable();
                previewBitmap = drawable.getBitmap();
            }
            VideoViewActivity.showVideo(getContext(), media.getVideoUri(), previewBitmap);
        }
    }
}
