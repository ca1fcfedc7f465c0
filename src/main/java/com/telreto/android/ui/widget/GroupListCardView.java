/*
 * Renders a card with a title and at most three group rows, and a "view all" button that appears
 * only when the list holds more groups than that. bind stores the analytics and the trending and
 * fresh flags in fields, sets the title and button text, and delegates row building to setGroups.
 * Each row and the button open another screen with the group data. The @BindView fields are filled
 * in onFinishInflate, so bind must not run before the view has been inflated from layout.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.searchgroup2.GroupListActivity;
import com.telreto.android.ui.suggestedgroup.SuggestedGroupActivity;
import com.telreto.sdk.data.Group;

import java.util.List;

public class GroupListCardView extends CardView {
    /**
     * Number of rows drawn, and also the threshold: more groups than this makes the "view all"
     * button visible.
     */
    private static final int MAX_SHOWN_GROUPS = 3;

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.button_view_all)
    TextView buttonViewAll;
    @BindView(R.id.button_divider)
    View divider;
    @BindView(R.id.groups_list)
    LinearLayout content;

    /**
     * Saved by bind so the row click listeners read the current values when clicked rather than
     * when built.
     */
    private Analytics analytics;
    private boolean isTrending;
    private boolean isFresh;

    public GroupListCardView(Context context) {
        this(context, null);
    }

    public GroupListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * groups must be non-null. For example, 5 groups draws 3 rows and shows the button and
     * divider, while 3 groups draws 3 rows and hides both.
     */
    public void bind(final String title, final String buttonText, final List<Group> groups,
                     Analytics analytics, boolean isTrending, boolean isFresh) {
        this.analytics = analytics;
        this.isTrending = isTrending;
        this.isFresh = isFresh;
        textTitle.setText(title);
        buttonViewAll.setText(buttonText);

        // Only this block sets the divider, and the button's visibility is set again below after
        // the rows are rebuilt.
        if (groups.size() <= MAX_SHOWN_GROUPS) {
            buttonViewAll.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            buttonViewAll.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }

        setGroups(groups);

        if (groups.size() > MAX_SHOWN_GROUPS) {
            buttonViewAll.setVisibility(View.VISIBLE);
            buttonViewAll.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The full list is passed, not only the three rows shown, along with
                            // the bind parameters captured here.
                            GroupListActivity.show(getContext(), groups, title, isTrending, isFresh);
                        }
                    });
        } else {
            buttonViewAll.setVisibility(View.GONE);
        }
    }

    private void setGroups(List<Group> groups) {
        // Clearing first lets a rebind replace the rows rather than add to them.
        content.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < groups.size(); i++) {
            // Stops after indices 0, 1 and 2, so at most three rows are added.
            if (i >= 3) break;

            final Group group = groups.get(i);
            // Inflated with attachToRoot false so the layout params come from content, and the row
            // is added explicitly at the end of the loop.
            final View itemView = inflater.inflate(R.layout.group_list_item_view, content, false);
            final ImageView image = (ImageView) itemView.findViewById(R.id.image1);
            final TextView textTitle = (TextView) itemView.findViewById(R.id.text_title);
            final TextView textDescription = (TextView) itemView.findViewById(R.id.text_description);
            final TextView textMembers = (TextView) itemView.findViewById(R.id.text_members);

            // A null URI skips Glide and shows the placeholder straight away; a failed load shows
            // the same drawable through error().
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

            textTitle.setText(group.getGroupName());
            textDescription.setText(group.getGroupDescription());
            // The count picks the plural form and is also the format argument, so 1 and 12 each
            // get their matching wording.
            textMembers.setText(getResources().getQuantityString(R.plurals.members_with_value,
                    group.getMembersSize(), group.getMembersSize()));

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the fields, so a later bind on this card changes what an existing row
                    // reports.
                    SuggestedGroupActivity.show(getContext(), group, isTrending, isFresh);
                    AnalyticsHelper.onGroupSuggestionOpened(analytics, isTrending, isFresh);
                }
            });

            content.addView(itemView);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields from this view's own children once inflation has finished.
        ButterKnife.bind(this, this);
    }
}
