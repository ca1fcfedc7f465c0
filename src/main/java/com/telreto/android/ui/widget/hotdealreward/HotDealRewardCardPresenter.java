/*
 * Drives the hot-deal reward card. It keeps the latest rewards response and picks one reward
 * progress from it to display. On attach it shows any cached progress; otherwise it loads the data
 * through PlayersInteractor. Requests are kept in a composite subscription that is cleared on
 * detach, and the view reference is nulled at the same time, so async callbacks check for a view
 * before rendering. The click handlers choose between a tee time search, tee time details, the
 * reward chooser and the requested-reward info. Claiming a reward shows the spinner, then either
 * restores the old progress or confirms the claim and reloads.
 */
package com.telreto.android.ui.widget.hotdealreward;

import com.telreto.android.R;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.RewardsDataResponse;
import com.telreto.sdk.data.rewards.RewardOption;
import com.telreto.sdk.data.rewards.RewardProgress;
import com.telreto.sdk.data.rewards.RewardTeeTime;

import java.text.SimpleDateFormat;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class HotDealRewardCardPresenter {

    /**
     * Null while detached. Every async callback checks it before rendering.
     */
    private HotDealRewardCardView view;
    private RewardsDataResponse rewardData = null;
    private RewardProgress currentProgress = null;
    private PlayersInteractor playersInteractor;
    /**
     * Formats the match date as the full weekday name followed by the day of the month, for
     * example "Saturday 14".
     */
    private SimpleDateFormat TEE_TIME_DATE = new SimpleDateFormat("EEEE d");
    /**
     * Holds the running requests. onViewDetached calls clear, which unsubscribes them but keeps
     * the composite usable for loads after a later attach.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public HotDealRewardCardPresenter(PlayersInteractor playersInteractor) {

        this.playersInteractor = playersInteractor;
    }

    private void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void setCurrentProgress(RewardsDataResponse data, RewardProgress currentProgress) {
        rewardData = data;
        this.currentProgress = currentProgress;
        if (view != null) {
            view.showRewardData(this.currentProgress);
        }
    }

    void onViewAttached(HotDealRewardCardView view) {
        this.view = view;
        // Data already present, whether pushed by the host or loaded earlier, is shown without a
        // new request.
        if (currentProgress != null) {
            view.showRewardData(currentProgress);
        } else {
            loadRewardData();
        }
    }

    private void loadRewardData() {

        // The spinner appears only for the first load. When data is already present, the old
        // content stays up while the reload runs.
        if (view != null && rewardData == null) {
            view.showProgress();
        }

        addSubscription(playersInteractor.getRewardsInfo(new Observer<RewardsDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showErrorView();
                }
            }

            @Override
            public void onNext(RewardsDataResponse response) {
                // A fresh response replaces any progress the host pushed, and the current progress
                // is picked again from it.
                rewardData = response;
                currentProgress = getCurrentProgressInfo(rewardData);
                if (view != null) {
                    view.showRewardData(currentProgress);
                }
            }
        }));
    }

    // Prefers the progress waiting for a reward choice, otherwise the first one
    private RewardProgress getCurrentProgressInfo(RewardsDataResponse rewardData) {
        // get(0) needs a non-empty progress list. For statuses 1, 2, 2 the loop stops at index 1,
        // the first entry with status 2.
        RewardProgress currentProgress = rewardData.getRewardProgress().get(0);
        for (RewardProgress progress : rewardData.getRewardProgress()) {
            if (progress.getRewardStatus() == 2) {
                currentProgress = progress;
                break;
            }
        }
        return currentProgress;
    }

    void onViewDetached() {
        // Clearing stops the pending requests. Nulling the view makes any callback that still
        // arrives skip rendering.
        subscriptions.clear();
        view = null;
    }

    /**
     * Needs rewardData to have been set or loaded.
     */
    void onLearnMoreClick() {
        view.showRewardsHelp(rewardData.getRewardOptions().getDescription());
    }

    void onDealClick(int dealIndex) {
        // With 2 deals booked, indices 0 and 1 show the tee time at the same index in getTeeTimes,
        // and index 2 opens a search. The tee time list must therefore hold at least as many
        // entries as there are bookings.
        if (dealIndex < currentProgress.getNumberOfHotDealsBooked()) {
            RewardTeeTime teeTimeInfo = currentProgress.getTeeTimes().get(dealIndex);
            view.showTeeTimeInfo(prepareTeeTimeInfo(teeTimeInfo));
        } else {
            view.showTeeTimeSearch();
        }
    }

    private String prepareTeeTimeInfo(RewardTeeTime teeTimeInfo) {
        // Builds four lines, each ending in a newline: the course name, the formatted date, the
        // match time, and the price after a dollar sign.
        StringBuilder builder = new StringBuilder();
        builder.append(teeTimeInfo.getCourseName())
                .append("\n");
        builder.append(TEE_TIME_DATE.format(teeTimeInfo.getDateAndTimeOfMatch()))
                .append("\n");
        builder.append(teeTimeInfo.getTimeOfMatch())
                .append("\n");
        builder.append("$")
                .append(teeTimeInfo.getPrice())
                .append("\n");
        return builder.toString();
    }

    void onBookNowClick() {
        // Fewer than three bookings means there are more deals to book. At three or more, status 2
        // opens the chooser, and any other status shows the reward already chosen.
        if (currentProgress.getNumberOfHotDealsBooked() < 3) {
            view.showTeeTimeSearch();
        } else if (currentProgress.getRewardStatus() == 2) {
            view.showRewardChooser(rewardData.getRewardOptions());
        } else {
            view.showRewardRequestedInfo(currentProgress.getChosenReward());
        }
    }

    void onRewardOptionSelected(int rewardOptionIndex) {
        // The index comes from the chooser dialog row and points into the same option list that
        // dialog showed. The option is final so the observer below can use it.
        final RewardOption option = rewardData.getRewardOptions().getOptions().get(rewardOptionIndex);
        // The spinner stays up until there is an outcome. On error the previous progress is
        // redrawn. On success it is replaced once the reload below returns, because loadRewardData
        // leaves the spinner alone when data is already present.
        view.showProgress();
        addSubscription(playersInteractor.claimReward(option.getId(), new Observer<DefaultResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(R.string.reward_claim_error);
                    view.showRewardData(currentProgress);
                }
            }

            @Override
            public void onNext(DefaultResponse defaultResponse) {
                if (view != null) {
                    view.showRewardRequestedInfo(option);
                }
                loadRewardData();
            }
        }));
    }

    void refreshView() {
        // The cached progress is drawn immediately, and a reload then runs whether or not a view
        // is attached.
        if (currentProgress != null && view != null) {
            view.showRewardData(currentProgress);
        }
        loadRewardData();
    }

}
