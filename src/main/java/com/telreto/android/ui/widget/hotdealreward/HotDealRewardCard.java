/*
 * A custom CardView that shows a player's progress toward a hot-deal reward as three deal slots,
 * plus Book Now and Learn More buttons. The constructor gets the presenter injected, and the child
 * views are bound once the card has been inflated. Attach, detach and every click are passed to
 * the presenter. The presenter calls back through the HotDealRewardCardView methods to draw the
 * progress, a loading state, dialogs and toasts. The host supplies a listener to handle tee time
 * searches, and it can push data through setProgressData or ask for a reload through update.
 */
package com.telreto.android.ui.widget.hotdealreward;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.sdk.data.RewardsDataResponse;
import com.telreto.sdk.data.rewards.RewardOption;
import com.telreto.sdk.data.rewards.RewardOptionsInfo;
import com.telreto.sdk.data.rewards.RewardProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import javax.inject.Inject;

public class HotDealRewardCard extends CardView implements HotDealRewardCardView {

    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.header)
    View header;
    @BindView(R.id.button_book_now)
    Button buttonBook;
    @BindView(R.id.button_learn_more)
    View buttonLearn;
    @BindViews({R.id.image_deal_1, R.id.image_deal_2, R.id.image_deal_3})
    List<CircleImageView> dealImages;
    @BindViews({R.id.text_deal_1_not_booked, R.id.text_deal_2_not_booked, R.id.text_deal_3_not_booked})
    List<View> notBookedViews;
    @BindViews({R.id.view_deal_1_booked, R.id.view_deal_2_booked, R.id.view_deal_3_booked})
    List<View> bookedViews;

    /**
     * Fill drawables for the deal circles: the white button color marks open slots and amber marks
     * booked ones. Both are built once and reused on every render.
     */
    private final ColorDrawable backgroundNotBooked;
    private final ColorDrawable backgroundBooked;

    /**
     * Filled by Dagger through the application's inject call in the constructor. It stays null in
     * the layout editor, where injection is skipped.
     */
    @Inject
    HotDealRewardCardPresenter presenter;
    /**
     * Set by the host. showTeeTimeSearch calls it without a null check, so it must be set before a
     * deal click or a Book Now click can lead there.
     */
    private HotDealRewardCardListener listener;

    public HotDealRewardCard(Context context) {
        this(context, null);
    }

    public HotDealRewardCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundNotBooked = new ColorDrawable(ContextCompat.getColor(context, R.color.white_button_color));
        backgroundBooked = new ColorDrawable(ContextCompat.getColor(context, R.color.amber));

        // The layout editor preview runs without the application's object graph, so injection
        // happens only at run time.
        if (!isInEditMode()) {
            TelreToApplication.get(getContext())
                    .inject(this);
        }
    }

    public void setListener(HotDealRewardCardListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws the cached progress at once, then reloads it from the server through the presenter.
     */
    public void update() {
        presenter.refreshView();
    }

    /**
     * Lets the host push data it already has. If the card is not attached yet, attaching shows
     * this progress instead of starting a load.
     */
    public void setProgressData(RewardsDataResponse data, RewardProgress progressData) {
        presenter.setCurrentProgress(data, progressData);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views exist only after inflation, so field binding happens here rather than in the
        // constructor. The returned unbinder is not kept.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            // The presenter shows cached progress if it has any; otherwise it starts a load.
            presenter.onViewAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            // Detaching clears the presenter's pending subscriptions and its view reference before
            // the view itself goes.
            presenter.onViewDetached();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void showRewardData(RewardProgress rewardProgress) {
        // Fills the three slots from the left. With 2 deals booked, slots 0 and 1 get the amber
        // circle and the booked view, and slot 2 keeps the white circle and the not-booked text. A
        // count of 3 or more marks all three slots.
        for (int i = 0; i < 3; i++) {
            if (i < rewardProgress.getNumberOfHotDealsBooked()) {
                dealImages.get(i).setImageDrawable(backgroundBooked);
                notBookedViews.get(i).setVisibility(GONE);
                bookedViews.get(i).setVisibility(VISIBLE);
            } else {
                dealImages.get(i).setImageDrawable(backgroundNotBooked);
                bookedViews.get(i).setVisibility(GONE);
                notBookedViews.get(i).setVisibility(VISIBLE);
            }
        }

        // Status 1 asks the player to book, 2 asks them to choose a reward and 3 shows that a
        // reward was requested. Any other value leaves the button text as it was.
        switch (rewardProgress.getRewardStatus()) {
            case 1:
                buttonBook.setText(R.string.book_hot_deal_now);
                break;
            case 2:
                buttonBook.setText(R.string.choose_your_reward);
                break;
            case 3:
                buttonBook.setText(R.string.reward_requested);
        }

        // Reveals the content and hides the spinner, reversing showProgress.
        header.setVisibility(VISIBLE);
        buttonBook.setVisibility(VISIBLE);
        buttonLearn.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
    }

    @Override
    public void showProgress() {
        header.setVisibility(GONE);
        buttonBook.setVisibility(GONE);
        buttonLearn.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showRewardsHelp(String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.earn_rewards);
        builder.setMessage(description);
        // A null listener means the button just dismisses the dialog.
        builder.setPositiveButton(R.string.got_it, null);
        builder.show();
    }

    @Override
    public void showTeeTimeInfo(String teeTimeInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.hot_deal_booked);
        builder.setMessage(teeTimeInfo);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }

    @Override
    public void showTeeTimeSearch() {
        // The search itself is left to the host; the card only reports that one was requested.
        listener.onSearchHotDealClicked();
    }

    @Override
    public void showRewardChooser(RewardOptionsInfo rewardOptionsInfo) {
        // ArrayAdapter puts each option's toString() into text1 of the row layout, in list order.
        // A row's position is therefore also its index in getOptions().
        ListAdapter adapter = new ArrayAdapter<RewardOption>(getContext(), R.layout.reward_option_list_item,
                android.R.id.text1, rewardOptionsInfo.getOptions());
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.choose_your_reward);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // which is the tapped row's position. The presenter uses it to look up the same
                // option and claim it.
                presenter.onRewardOptionSelected(which);

            }
        });
        // Cancel only dismisses the dialog; no claim is made.
        builder.setPositiveButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void showMessage(int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRewardRequestedInfo(RewardOption rewardOption) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.reward_requested);
        // The option's title fills the placeholder in the confirmation message.
        builder.setMessage(getResources().getString(R.string.reward_requested_message, rewardOption.getTitle()));
        builder.setPositiveButton(R.string.got_it, null);
        builder.show();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_book_now)
    public void onClickBookNow() {
        presenter.onBookNowClick();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_learn_more)
    public void onClickLearnMore() {
        presenter.onLearnMoreClick();
    }

    /**
     * The three deal buttons map to slot indices 0, 1 and 2. This matches the order of dealImages
     * and of the presenter's tee time list.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.button_deal_1)
    public void onClickDeal1() {
        presenter.onDealClick(0);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_deal_2)
    public void onClickDeal2() {
        presenter.onDealClick(1);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_deal_3)
    public void onClickDeal3() {
        presenter.onDealClick(2);
    }

    /**
     * Implemented by the host to open a tee time search. This happens when a free slot is tapped,
     * or when Book Now is tapped with fewer than three bookings.
     */
    public interface HotDealRewardCardListener {
        void onSearchHotDealClicked();
    }
}
