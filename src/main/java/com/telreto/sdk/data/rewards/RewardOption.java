/*
 * A reward choice holding an id and a title; toString returns the title for display.
 */
package com.telreto.sdk.data.rewards;

public class RewardOption {
    private String title;
    private String _id;

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
