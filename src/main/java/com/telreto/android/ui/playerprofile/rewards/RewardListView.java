/*
 * Callbacks the rewards presenter uses to switch its screen among loading, error and a loaded
 * RewardsDataResponse.
 */
package com.telreto.android.ui.playerprofile.rewards;

import com.telreto.sdk.data.RewardsDataResponse;

public interface RewardListView {
  void showProgressView();

  void showErrorView();

  void showRewardData(RewardsDataResponse rewardData);
}
