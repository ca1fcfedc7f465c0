/*
 * Screen that shows a group and lets the user ask to join it. It starts either with a full Group
 * parcel, shown at once, or with only a group id, in which case the group is fetched first and a
 * user who is already a member goes straight to the group screen. updateUI() fills the views from
 * the group field. The join button either opens the group or sends a join request, logging
 * analytics and closing on success. The group field must be set before updateUI() or onClick()
 * runs.
 */
package com.telreto.android.ui.suggestedgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;

import javax.inject.Inject;

public class SuggestedGroupActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    Analytics analytics;

    @Inject
    TelreToPreferences preferences;

    @Inject
    GroupsInteractor groupsInteractor;

    @Inject
    PlayersInteractor playersInteractor;

    @BindView(R.id.image_group_layout)
    View imageGroupLayout;

    @BindView(R.id.image_group)
    ImageView imageGroup;

    @BindView(R.id.text_group_name)
    TextView textGroupName;

    @BindView(R.id.text_group_description)
    TextView textGroupDescription;

    @BindView(R.id.text_group_members)
    TextView textGroupMembers;

    @BindView(R.id.button_request_join)
    Button buttonRequestJoin;

    private Group group;
    private boolean isTrending;
    private boolean isFresh;

    /**
     * Opens the screen by id only, so the activity loads the group itself; the trending and fresh
     * flags then default to false.
     */
    public static void show(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, SuggestedGroupActivity.class);
        intent.putExtra("ARG_GROUP_ID", groupId);
        intent.putExtra("ARG_GROUP_NAME", groupName);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with a Group already in hand, so no load is needed; the two flags only feed
     * the join-request analytics event.
     */
    public static void show(Context context, Group group, boolean isTrending, boolean isFresh) {
        Intent intent = new Intent(context, SuggestedGroupActivity.class);
        intent.putExtra("ARG_GROUP", group);
        intent.putExtra("IS_TRENDING", isTrending);
        intent.putExtra("IS_FRESH", isFresh);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggested_group);

        // Binding must follow setContentView, because the required views are looked up in the
        // inflated layout and a missing one throws.
        ButterKnife.bind(this, this);

        Toolbar toolbar = ButterKnife.findById(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because the toolbar was installed just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        group = getIntent().getParcelableExtra("ARG_GROUP");
        isTrending = getIntent().getBooleanExtra("IS_TRENDING", false);
        isFresh = getIntent().getBooleanExtra("IS_FRESH", false);
        String groupId = getIntent().getStringExtra("ARG_GROUP_ID");
        getIntent().getStringExtra("ARG_GROUP_NAME");

        buttonRequestJoin.setOnClickListener(this);

        if (group == null) {
            // Opened by id only: load the group, members go straight to the group screen
            groupsInteractor.getGroup(groupId, preferences.getLoggedInUser().getId(), new SimpleObserver<Group>() {
                @Override
                public void onData(Group loadedGroup) {
                    group = loadedGroup;
                    if (group.isMember()) {
                        GroupActivity.showGroup(SuggestedGroupActivity.this, loadedGroup);
                        finish();
                    } else {
                        updateUI();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On any load failure the user sees a toast and the screen closes, since there
                    // is no group to show.
                    Toast.makeText(SuggestedGroupActivity.this, "Could not load the group", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            updateUI();
        }
    }

    private void updateUI() {
        // A group without an image URI gets the placeholder drawable instead of a Glide load.
        if (group.getGroupImageUri() != null) {
            Glide.with(this).load(group.getGroupImageUri()).centerCrop().into(imageGroup);
        } else {
            imageGroup.setImageResource(R.drawable.full_profile_pic_placeholder);
        }
        imageGroupLayout.setVisibility(View.VISIBLE);
        textGroupName.setText(group.getGroupName());
        textGroupDescription.setText(group.getGroupDescription());
        // Count and word are joined by hand: a group of 3 shows "3 " followed by R.plurals.members
        // chosen for the count 3.
        textGroupMembers.setText(group.getMembersSize() + " " +
                getResources().getQuantityString(R.plurals.members, group.getMembersSize()));
        // The label matches what onClick will do for this membership state.
        if (group.isMember()) {
            buttonRequestJoin.setText("Open group now");
        } else {
            buttonRequestJoin.setText(R.string.request_to_join);
        }
        // The button becomes visible once the group is known.
        buttonRequestJoin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Membership is checked at click time, so the same button either opens the group or asks
        // to join.
        if (group.isMember()) {
            GroupActivity.showGroup(this, group);
            finish();
        } else {
            playersInteractor.requestGroupInvite(group, preferences.getLoggedInUser().getId(),
                    new SimpleObserver<DefaultResponse>() {
                        @Override
                        public void onData(DefaultResponse response) {
                            // Analytics records the request with the intent's trending and fresh
                            // flags, and the screen closes only when the server reports success.
                            if (response.isSuccess()) {
                                AnalyticsHelper.onGroupMembershipRequested(analytics, isTrending, isFresh);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(SuggestedGroupActivity.this, "Could not send the join request", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
