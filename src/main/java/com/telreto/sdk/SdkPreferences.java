/*
 * Keeps SDK settings in one private SharedPreferences file named after the app package. It stores
 * the app version as plain text and the access token as Gson JSON. One instance is shared across
 * the process, and the first context given to getInstance decides which file is used.
 */
package com.telreto.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

class SdkPreferences {

    private static volatile SdkPreferences INSTANCE;

    private final SharedPreferences preferences;

    private SdkPreferences(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }


    /**
     * Synchronized so two threads can't each create an instance, and a later call ignores its
     * context argument.
     */
    public static synchronized SdkPreferences getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SdkPreferences(context);
        }
        return INSTANCE;
    }


    public void putAppVersion(String appVersion) {
        // apply() writes in the background, so the new value is readable at once but may not yet
        // be on disk.
        preferences.edit().putString("TelreToSdk.APP_VERSION", appVersion).apply();
    }

    public String getAppVersion() {
       return preferences.getString("TelreToSdk.APP_VERSION", null);
    }

    public void putAccessToken(AccessToken token) {
        preferences.edit().putString("TelreToSdk.ACCESS_TOKEN", new Gson().toJson(token, AccessToken.class)).apply();
    }

    public AccessToken getAccessToken() {
        String tokenJson = preferences.getString("TelreToSdk.ACCESS_TOKEN", null);
        // Returns a fresh empty AccessToken when nothing is stored, so callers never receive null
        // here.
        return tokenJson != null ? new Gson().fromJson(tokenJson, AccessToken.class) : new AccessToken();
    }

    public boolean isLoggedIn() {
        // getAccessToken() never returns null, so check for a stored token instead
        return preferences.getString("TelreToSdk.ACCESS_TOKEN", null) != null;
    }


}
