/*
 * Read-only snapshot of a player's reward progress. It holds a status code from the three
 * constants below, the number of hot deals required versus booked, the related tee times, and the
 * chosen reward option. Created and updated timestamps are kept as raw strings.
 */
package com.telreto.sdk.data.rewards;

import java.util.List;

public class RewardProgress {

    /**
     * These are the codes rewardStatus is compared against. getRewardStatus returns the stored int
     * without checking that it is one of them.
     */
    public static final int REWARD_STATUS_IN_PROGRESS = 1;
    public static final int REWARD_STATUS_EARNED = 2;
    public static final int REWARD_STATUS_REQUESTED = 3;

    private String _id;
    private int rewardStatus;
    private String player;
    private String updated;
    private String created;
    private int numberOfHotDealsRequired;
    private int numberOfHotDealsBooked;
    private List<RewardTeeTime> teeTimes;
    private RewardOption chosenReward;

    public String getId() {
        return _id;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public String getPlayer() {
        return player;
    }

    public String getUpdated() {
        return updated;
    }

    public String getCreated() {
        return created;
    }

    public int getNumberOfHotDealsRequired() {
        return numberOfHotDealsRequired;
    }

    public int getNumberOfHotDealsBooked() {
        return numberOfHotDealsBooked;
    }

    public List<RewardTeeTime> getTeeTimes() {
        return teeTimes;
    }

    public RewardOption getChosenReward() {
        return chosenReward;
    }
}
