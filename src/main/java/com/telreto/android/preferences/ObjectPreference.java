package com.telreto.android.preferences;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * An object stored as Gson JSON under one key. Until it is set, get() gives the default value.
 */
public class ObjectPreference<T> {
    private final SharedPreferences preferences;
    private final String key;
    private final T defaultValue;
    private final Class<T> type;

    public ObjectPreference(SharedPreferences preferences, String key, Class<T> type) {
        this(preferences, key, null, type);
    }

    public ObjectPreference(SharedPreferences preferences, String key, T defaultValue, Class<T> type) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public T get() {
        return get(new Gson());
    }

    /** Reads with the given Gson, for types that need their own deserializers. */
    public T get(Gson gson) {
        String json = preferences.getString(key, null);
        return json != null ? gson.fromJson(json, type) : defaultValue;
    }

    public void set(T value) {
        preferences.edit().putString(key, new Gson().toJson(value)).apply();
    }

    public void delete() {
        preferences.edit().remove(key).apply();
    }
}
