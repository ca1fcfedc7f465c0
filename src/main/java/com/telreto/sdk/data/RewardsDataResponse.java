/*
 * Read-only holder for reward options and a list of reward progress entries; it has only getters,
 * so its own code never sets the values.
 */
package com.telreto.sdk.data;

import com.telreto.sdk.data.rewards.RewardOptionsInfo;
import com.telreto.sdk.data.rewards.RewardProgress;

import java.util.List;

public class RewardsDataResponse {
    private RewardOptionsInfo rewardOptions;
    private List<RewardProgress> rewardProgress;

    public RewardOptionsInfo getRewardOptions() { return rewardOptions; }
    public List<RewardProgress> getRewardProgress() { return rewardProgress; }
}
