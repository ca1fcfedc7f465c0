package com.telreto.android.analytics;

import com.telreto.sdk.data.Player;

import java.util.Date;
import java.util.Map;

/**
 * Analytics operations the app calls, independent of the backing SDK. MixPanelAnalytics implements
 * it; there, most calls create the SDK instance on first use if init() has not run yet.
 */
public interface Analytics {
    /**
     * Initializes Analytics SDK.
     */
    void init();

    /**
     * Gets the user's distinct identifier.
     *
     * @return Player identifier
     */
    String getDistinctId();

    /**
     * Shuts down the Analytics SDK.
     */
    void shutdown();

    /**
     * Identifies a player.
     *
     * @param player  Logged in player.
     * @param signUp  True if the player is being identified after sign up and false otherwise.
     */
    void identifyPlayer(Player player, boolean signUp);

    /**
     * Updates player information.
     *
     * @param player  Player
     */
    void updatePlayer(Player player);


    /**
     * Updates player information.
     *
     * @param player      Player
     * @param profileCreatedAt Time the player profile was created. Null if shouldn't be reported.
     */
    void updatePlayer(Player player, Date profileCreatedAt);

    /**
     * Starts timing an event.
     *
     * @param event  Event name
     */
    void timeEvent(String event);

    /**
     * Sets player property value.
     *
     * @param key    Property key.
     * @param value  Property value.
     */
    void setPlayerProperty(String key, Object value);

    /**
     * Increments player property value.
     *
     * @param key    Property key.
     * @param delta  Increment delta.
     */
    void incrementPlayerProperty(String key, double delta);

    /**
     * Appends a value to set of values associated with the property key.
     *
     * @param key    Property key.
     * @param value  Property value.
     */
    void appendPlayerProperty(String key, Object value);

    /**
     * Tracks payment event.
     *
     * @param value           Payment amount.
     * @param isExperience    True if payment is for experience.
     */
    void trackRevenue(double value, boolean isExperience);

    /**
     * Tracks an event.
     *
     * @param name  Event name
     */
    void postEvent(String name);

    /**
     * Tracks an event.
     *
     * @param name        Event name
     * @param parameters  Event parameters
     */
    void postEvent(String name, Map<String, Object> parameters);
}
