/*
 * The calls the presenter uses to drive the card: drawing progress or a loading state, showing
 * help, tee time, chooser and confirmation dialogs or toasts, and handing off to a tee time
 * search.
 */
package com.telreto.android.ui.widget.hotdealreward;

import com.telreto.sdk.data.rewards.RewardOption;
import com.telreto.sdk.data.rewards.RewardOptionsInfo;
import com.telreto.sdk.data.rewards.RewardProgress;

public interface HotDealRewardCardView {
    void showRewardData(RewardProgress rewardData);

    void showProgress();

    void showErrorView();

    void showRewardsHelp(String s);

    void showTeeTimeInfo(String s);

    void showTeeTimeSearch();

    void showRewardChooser(RewardOptionsInfo rewardOptions);

    void showMessage(int messageResId);

    void showRewardRequestedInfo(RewardOption chosenReward);
}
