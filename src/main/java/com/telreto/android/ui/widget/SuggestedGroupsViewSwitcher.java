/*
 * Shows suggested groups as a stack of up to two cards, with the top card as the last child.
 * setSuggestedGroups copies the list and inflates the first two groups. A tap on join or dismiss
 * reports the head of the list to the listener and animates the top card away. It then inflates
 * the next unshown group underneath before dropping the head. The list head, the top card and
 * lastAddedView stay in step only through that order of steps.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.sdk.data.Group;

import java.util.ArrayList;
import java.util.List;

public class SuggestedGroupsViewSwitcher extends FrameLayout implements View.OnClickListener {

    /**
     * Groups not yet acted on. Index 0 is the group shown on the top card.
     */
    private ArrayList<Group> suggestedGroups = new ArrayList<>();
    /**
     * Index in suggestedGroups of the next group to inflate. Setup leaves it at 2 at most, and
     * nothing changes it after that, because each removal at index 0 shifts the next unshown group
     * down into that same slot.
     */
    private int lastAddedView = 0;

    private LayoutInflater inflater;
    private OnSuggestedGroupActionListener listener;

    private float elevation;

    public SuggestedGroupsViewSwitcher(Context context) {
        super(context);
        initView(context);
    }

    public SuggestedGroupsViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);

        // 16 dp converted to pixels for the lift in animateJoin, for example 32 px on a display
        // with density 2.
        elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    public void setSuggestedGroups(List<Group> groups, OnSuggestedGroupActionListener listener) {
        this.listener = listener;
        lastAddedView = 0;
        suggestedGroups.clear();
        suggestedGroups.addAll(groups);

        removeAllViews();

        // At most two cards are added. With groups A, B, C the loop adds A and then B, and leaves
        // lastAddedView at 2.
        for (int i = 0; i < 2 && i < suggestedGroups.size(); i++) {
            addGroupView(suggestedGroups.get(lastAddedView++));
        }
    }

    private void addGroupView(Group group) {
        View groupView = inflater.inflate(R.layout.group_suggest_card_2, this, false);

        final ImageView image = (ImageView) groupView.findViewById(R.id.image1);
        final TextView textName = (TextView) groupView.findViewById(R.id.text_group_name);
        final TextView textDescription = (TextView) groupView.findViewById(R.id.text_last_message);
        final TextView textGroupMembersCount = (TextView) groupView.findViewById(R.id.text_group_members_badge);

        final Button buttonRequestJoin = (Button) groupView.findViewById(R.id.button_request_join);
        final View buttonDismiss = groupView.findViewById(R.id.button_dismiss);
        final View badgeOfficialGroup = groupView.findViewById(R.id.badge_official_group);
        buttonRequestJoin.setText(R.string.join_now);

        if (group.getGroupImageUri() != null) {
            Glide.with(getContext())
                    .load(group.getGroupImageUri())
                    .centerCrop()
                    .error(R.drawable.group_placeholder_green)
                    .placeholder(R.drawable.group_placeholder_green)
                    .dontAnimate()
                    .into(image);
        } else {
            image.setImageResource(R.drawable.group_placeholder_green);
        }

        textName.setText(group.getGroupName());
        textName.setMaxLines(2);
        textName.setEllipsize(TextUtils.TruncateAt.END);

        badgeOfficialGroup.setVisibility(group.isOfficialGroup() ? VISIBLE : GONE);

        if (TextUtils.isEmpty(group.getGroupDescription())) {
            textDescription.setText(R.string.no_group_description);
        } else {
            textDescription.setText(group.getGroupDescription());
        }

        // Normal-size screens show only the member count. Other sizes append the plural word, so 5
        // becomes "5 " followed by the members plural for 5.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isNormalScreen = screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL;

        if (isNormalScreen) {
            textGroupMembersCount.setText(String.valueOf(group.getMembersSize()));
        } else {
            textGroupMembersCount.setText(
                    group.getMembersSize() + " " +
                    getResources().getQuantityString(R.plurals.members, group.getMembersSize()));
        }

        // This view listens to both buttons on every card. onClick finds its target from the
        // stack, not from the card whose button was pressed.
        buttonRequestJoin.setOnClickListener(this);
        buttonDismiss.setOnClickListener(this);

        // Index 0 puts the new card beneath any card already shown, so the earlier group stays on
        // top.
        addView(groupView, 0);
    }

    @Override
    public void onClick(final View v) {
        // The last child is the top card, and suggestedGroups.get(0) is the group it shows.
        final View view = getChildAt(getChildCount() - 1);

        if (v.getId() == R.id.button_dismiss) {
            listener.onSuggestionDeclined(suggestedGroups.get(0));
            animateDismiss(view);
        } else if (v.getId() == R.id.button_request_join) {
            listener.onSuggestionAccepted(suggestedGroups.get(0));
            animateJoin(view);
        }
    }

    public void animateJoin(final View view) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);

        // Joining lifts the card by elevation and scales it up 1 percent over 200 ms. It then
        // slides the card 500 px down while fading it out over 300 ms.
        animator.translationZ(elevation)
                .scaleX(1.01f).scaleY(1.01f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewCompat.animate(view)
                                .translationY(500)
                                .alpha(0f)
                                .setDuration(300)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // addNextView must run before the head is removed, because
                                        // lastAddedView still counts the card that is leaving.
                                        // With A, B, C, D and A on top, it adds C and the list
                                        // becomes B, C, D.
                                        addNextView();
                                        suggestedGroups.remove(0);
                                        removeView(view);
                                    }
                                });
                    }
                });
    }

    public void animateDismiss(final View view) {
        // Dismissing only fades the card over 500 ms, then does the same swap as animateJoin.
        ViewCompat.animate(view)
                .alpha(0f)
                .setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        addNextView();
                        suggestedGroups.remove(0);
                        removeView(view);
                    }
                });
    }

    public void addNextView() {
        // Once every group has been inflated the index reaches the list size and nothing is added,
        // so the stack shrinks to one card and then to none.
        if (lastAddedView < suggestedGroups.size()) {
            addGroupView(suggestedGroups.get(lastAddedView));
        }
    }

    public interface OnSuggestedGroupActionListener {
        void onSuggestionAccepted(Group group);
        void onSuggestionDeclined(Group group);
    }
}
