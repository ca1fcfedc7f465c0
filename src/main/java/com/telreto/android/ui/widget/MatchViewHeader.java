/*
 * Fills a match post header: the author's avatar and handicap, three player slots, the message,
 * like and comment counts, and like and invite buttons. bindTo derives whether the viewer is
 * logged in, is the author, is playing, and whether the match date has passed. These flags decide
 * which controls are shown and are passed to MatchUiHelper for the player slots. The like, invite
 * and likes-count views share onClick, which forwards the bound post to the
 * ContentCardOnClickListener. setClickListener has to run before bindTo, because bindTo hands the
 * listener to MatchUiHelper as a value.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.telreto.android.R;
import com.telreto.android.ui.matches.MatchUiHelper;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.widget.content_card.ContentCardOnClickListener;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MatchViewHeader extends RelativeLayout implements View.OnClickListener {
    @BindView(R.id.image_avatar)
    ImageView imagePlayer0;
    @BindView(R.id.text_handicap)
    TextView textHandicap;
    @BindView(R.id.image_player_1)
    ImageView imagePlayer1;
    @BindView(R.id.image_player_2)
    ImageView imagePlayer2;
    @BindView(R.id.image_player_3)
    ImageView imagePlayer3;
    @BindView(R.id.text_player_name_1)
    TextView textPlayerName1;
    @BindView(R.id.text_player_name_2)
    TextView textPlayerName2;
    @BindView(R.id.text_player_name_3)
    TextView textPlayerName3;
    @BindView(R.id.text_user_name)
    TextView textUsername;
    @BindView(R.id.text_content)
    LinkifiedTextView textContent;
    @BindView(R.id.text_birdies)
    TextView textBirdies;
    @BindView(R.id.text_comments)
    TextView textComments;
    @BindView(R.id.button_like)
    TextView buttonLike;
    @BindView(R.id.button_invite)
    TextView buttonInvite;

    /**
     * Passed to MatchUiHelper during bindTo and read again by onClick, so it must be set before
     * binding.
     */
    private ContentCardOnClickListener clickListener;
    private Post bindedPost;
    /**
     * Kept only for the invite click; it can be null, and in that case the invite button is
     * hidden.
     */
    private String bindedActivityId;

    public MatchViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    public void setClickListener(ContentCardOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bindTo(final Post post, final String activityId, final String loggedInPlayerId, final RequestManager glide) {
        this.bindedPost = post;
        this.bindedActivityId = activityId;

        // equals with a null loggedInPlayerId returns false, so a logged-out viewer is never the
        // author.
        final boolean isAuthor = post.getAuthor().getId().equals(loggedInPlayerId);
        final boolean isPlaying = post.isPlaying(loggedInPlayerId);
        final boolean isLoggedIn = loggedInPlayerId != null;

        final DateTime date;
        if (post.getDateOfMatch() != null) {
            date = new DateTime(post.getDateOfMatch());
        } else {
            final DateTimeFormatter format = DateTimeFormat.forPattern("YYYY-MM-dd");
            date = DateTime.parse(post.getDateOfMatchDisplay(), format);
        }
        // Compared to the start of today, so a match dated today still counts as upcoming.
        final boolean isMatchPassed = date.isBefore(DateTime.now().withTimeAtStartOfDay());
        final Player author = post.getAuthor();
        if (author != null && author.getProfileImageUri() != null) {
            glide.load(author.getProfileImageUri())
                    .centerCrop()
                    .error(R.drawable.ic_social_person)
                    .placeholder(R.drawable.ic_social_person)
                    .dontAnimate()
                    .into(imagePlayer0);
        } else {
            // With no avatar URI, the default icon is loaded through the same Glide manager.
            glide.load(R.drawable.ic_social_person)
                    .into(imagePlayer0);
        }
        // A handicap of exactly 0 hides the label; any other value, including a negative one, is
        // shown as its number.
        if (bindedPost.getAuthor().getHandicap() != 0) {
            textHandicap.setVisibility(View.VISIBLE);
            textHandicap.setText(String.valueOf(bindedPost.getAuthor().getHandicap()));
        } else {
            textHandicap.setVisibility(View.GONE);
        }

        // Indices 0 to 2 fill the three player slots in order, each receiving the same flags and
        // listener.
        MatchUiHelper.setupPlayerImage(getContext(), post, glide, 0, imagePlayer1, textPlayerName1,
                loggedInPlayerId, isPlaying, isAuthor, isMatchPassed, clickListener);
        MatchUiHelper.setupPlayerImage(getContext(), post, glide, 1, imagePlayer2, textPlayerName2,
                loggedInPlayerId, isPlaying, isAuthor, isMatchPassed, clickListener);
        MatchUiHelper.setupPlayerImage(getContext(), post, glide, 2, imagePlayer3, textPlayerName3,
                loggedInPlayerId, isPlaying, isAuthor, isMatchPassed, clickListener);

        if (author != null) {
            textUsername.setText(author.getDisplayName());
            // The avatar opens the author's profile only for a logged-in viewer.
            if (isLoggedIn) {
                imagePlayer0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerProfileActivity.showProfile(getContext(), author);
                    }
                });
            }
        }

        // Empty or null messages hide the text. Otherwise descendants may take focus, so the
        // linkified text can receive touches on links.
        if (TextUtils.isEmpty(post.getMessage())) {
            textContent.setText(null);
            textContent.setVisibility(View.GONE);
        } else {
            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            textContent.setMaxLines(99);
            textContent.setTextLinkified(post.getMessage());
            textContent.setVisibility(View.VISIBLE);
        }
        // The count chooses the plural form and is also the value formatted into the string.
        textBirdies.setText(getResources().getQuantityString(R.plurals.likes, post.getLikeCount().intValue(), post.getLikeCount()));
        textComments.setText(getResources().getQuantityString(R.plurals.comments, post.getCommentCount(), post.getCommentCount()));

        // On a normal-size screen in landscape, or a non-normal screen in portrait, the labels are
        // cleared so only the icons show. The like branch below can set its text again.
        boolean isNormalScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        if ((isNormalScreen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                || (!isNormalScreen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            buttonLike.setText("");
            buttonInvite.setText("");
        }
        // All three views go to the shared onClick, which tells them apart by ID.
        buttonLike.setOnClickListener(this);
        buttonInvite.setOnClickListener(this);
        textBirdies.setOnClickListener(this);

        // Both buttons are hidden for a past match, a post still being sent, or a logged-out
        // viewer.
        if (isMatchPassed || post.isSending() || !isLoggedIn) {
            buttonLike.setVisibility(GONE);
            buttonInvite.setVisibility(GONE);
        } else {
            if (activityId != null) {
                buttonInvite.setVisibility(VISIBLE);
            } else {
                buttonInvite.setVisibility(GONE);
            }

            // A null like list counts as not liked.
            final boolean isAlreadyLiked = post.getLikeUsers() != null && post.getLikeUsers().contains(loggedInPlayerId);
            // The author never sees a like button. A viewer who already liked it gets the accent
            // icon with no label, and any other viewer gets the label with the plain icon.
            if (isAuthor || isAlreadyLiked) {
                if (isAuthor) {
                    buttonLike.setVisibility(View.GONE);
                } else {
                    buttonLike.setText("");
                    buttonLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_birdie_accent, 0, 0, 0);
                    buttonLike.setVisibility(View.VISIBLE);
                }
            } else {
                buttonLike.setText(R.string.like);
                buttonLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_birdie, 0, 0, 0);
                buttonLike.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // IDs other than these three are ignored.
        switch (v.getId()) {
            case R.id.button_like:
                clickListener.onLikeButtonClick(bindedPost);
                break;
            case R.id.button_invite:
                clickListener.onInvitePlayersButtonClick(bindedPost, bindedActivityId);
                break;
            case R.id.text_birdies:
                clickListener.onLikeTextClick(bindedPost);
                break;
        }
    }
}
