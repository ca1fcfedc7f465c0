/*
 * Sends player profile data, timed events, revenue and named events to Mixpanel through one
 * MixpanelAPI handle, which stays null until init runs. The constructor reads the token from
 * string resources, and init exchanges it for the handle. Several methods call init themselves
 * when the handle is still null. updatePlayer binds the people profile to the player's id, then
 * passes each attribute through setPlayerProperty, whose overloads skip null objects and zero ints
 * so absent values are not sent. postEvent turns an optional parameter map into a JSONObject
 * before tracking.
 */
package com.telreto.android.analytics;

import android.content.Context;

import com.telreto.android.R;
import com.telreto.sdk.data.Player;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelAnalytics implements Analytics {
    private final Context applicationContext;
    private final String MIXPANEL_TOKEN;
    private MixpanelAPI mixpanel;

    public MixPanelAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
        // The token is resolved once here. The handle is only created later, by init.
        MIXPANEL_TOKEN = applicationContext.getString(R.string.mixpanel_token);
    }

    @Override
    public void init() {
        mixpanel = MixpanelAPI.getInstance(applicationContext, MIXPANEL_TOKEN);
    }

    @Override
    public String getDistinctId() {
        mixpanel.getPeople();
        return mixpanel.getDistinctId();
    }

    @Override
    public void shutdown() {
        mixpanel.flush();
    }

    @Override
    public void identifyPlayer(Player player, boolean signUp) {
        if (mixpanel == null) {
            init();
        }

        if (signUp) {
            // On sign up, the player id is passed as an alias with null as the second argument, so
            // the library chooses the id it links to. A returning player is identified directly
            // instead.
            mixpanel.alias(player.getId(), null);
        } else {
            mixpanel.identify(player.getId());
        }
    }

    @Override
    public void updatePlayer(Player player) {
        updatePlayer(player, null);
    }

    @Override
    public void updatePlayer(Player player, Date profileCreatedAt) {
        if (mixpanel == null) {
            init();
        }

        // Binds the people profile to the player id first, so the property calls below apply to
        // this player.
        mixpanel.getPeople().identify(player.getId());

        setPlayerProperty("$email", player.getEmail());
        setPlayerProperty("$phone", player.getPhone());
        setPlayerProperty("$name", player.getDisplayName());
        setPlayerProperty("FacebookId", player.getFacebookId());
        setPlayerProperty("ProfileImageUri", player.getProfileImageUri());
        setPlayerProperty("Industry", player.getIndustry());
        setPlayerProperty("Handicap", player.getHandicap());
        // Gson renders a null value as the string "null", so this property and HomeLocation are
        // sent even when the player has no value.
        setPlayerProperty("PlayStyles", new Gson().toJson(player.getPlayStyleStrings()));

        setPlayerProperty("FollowerCount", player.getFollowerCount());
        setPlayerProperty("FollowingCount", player.getFollowingCount());
        setPlayerProperty("AgeAtStart", player.getAgeAtStart());

        // Sex 0 is skipped, 1 maps to "Male", and any other value, for example 2, maps to
        // "Female".
        if (player.getSex() != 0) {
            setPlayerProperty("Sex", player.getSex() == 1 ? "Male" : "Female");
        }

        setPlayerProperty("HomeCity", player.getHomeCity());
        setPlayerProperty("HomeLocation", new Gson().toJson(player.getHomeLocation()));
        setPlayerProperty("HomeState", player.getHomeState());
        setPlayerProperty("HomeCountry", player.getHomeCountry());
        setPlayerProperty("PostCount", player.getPostCount());

        if (profileCreatedAt != null) {
            setPlayerProperty("PlayerProfileCreatedAt", profileCreatedAt);
        }
    }

    @Override
    public void timeEvent(String event) {
        if (mixpanel == null) {
            init();
        }

        mixpanel.timeEvent(event);
    }

    @Override
    public void setPlayerProperty(String key, Object value) {
        // A null value returns before any lazy init, so nothing is sent for that key.
        if (value == null) {
            return;
        }

        if (mixpanel == null) {
            init();
        }

        mixpanel.getPeople().set(key, value);
    }

    /**
     * An int argument binds to this overload rather than the Object one. Here 0 counts as absent
     * and is never sent, just as null is in the other overload.
     */
    public void setPlayerProperty(String key, int value) {
        if (value == 0) {
            return;
        }

        if (mixpanel == null) {
            init();
        }

        mixpanel.getPeople().set(key, value);
    }

    @Override
    public void incrementPlayerProperty(String key, double delta) {
        mixpanel.getPeople().increment(key, delta);
    }

    @Override
    public void appendPlayerProperty(String key, Object value) {
        mixpanel.getPeople().append(key, value);
    }

    @Override
    public void trackRevenue(double value, boolean isExperience) {
        try {
            JSONObject props = new JSONObject();
            // Both keys get the current time as an ISO-8601 string from Joda, read by two separate
            // now() calls.
            props.put("$time", DateTime.now().toString());
            props.put("Date", DateTime.now().toString());

            // IsExperience is only added when true; otherwise the key is left out rather than set
            // to 0.
            if (isExperience) {
                props.put("IsExperience", 1);
            }

            mixpanel.getPeople().trackCharge(value, props);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postEvent(String name) {
        postEvent(name, null);
    }

    @Override
    public void postEvent(String name, Map<String, Object> params) {
        if (mixpanel == null) {
            init();
        }

        // With no map, props stays null and the event is tracked without properties.
        JSONObject props = null;
        if (params != null) {
            props = new JSONObject();

            for (String key : params.keySet()) {
                Object value = params.get(key);

                // Each key is put on its own, so a pair that JSONObject rejects is printed and
                // skipped while the others are still sent.
                try {
                    props.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        mixpanel.track(name, props);
    }
}
