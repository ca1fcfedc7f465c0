package com.telreto.android.data;

import com.telreto.sdk.data.Player;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Pairs a player with a last update time, and supplies a Gson deserializer that reads both from a
 * JSON object.
 */
public class UserProfile {
    private long lastUpdateTime;
    private Player player;

    public UserProfile() {
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    //// Gson
    public static class JsonGsonDeserializer implements JsonDeserializer<UserProfile> {
        @Override
        public UserProfile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Gson throws here if the element is not a JSON object.
            JsonObject data = json.getAsJsonObject();

            UserProfile profile = new UserProfile();
            // A missing or JSON-null lastUpdateTime leaves the field at 0 instead of failing.
            if (data.has("lastUpdateTime") && !data.get("lastUpdateTime").isJsonNull()) {
                profile.lastUpdateTime = data.get("lastUpdateTime").getAsLong();
            }

            // Player parsing is handed back to the calling Gson context; a missing "player" key
            // yields a null player.
            profile.player = context.deserialize(data.get("player"), Player.class);
            return profile;
        }
    }
}
