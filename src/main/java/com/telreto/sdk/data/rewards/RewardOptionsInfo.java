/*
 * Pairs a description with a list of reward options, which are exposed only through getters.
 */
package com.telreto.sdk.data.rewards;

import java.util.List;

public class RewardOptionsInfo {
    private String description;
    private List<RewardOption> options;

    public String getDescription() {
        return description;
    }

    public List<RewardOption> getOptions() {
        return options;
    }
}
