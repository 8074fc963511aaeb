package com.example.xm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the remote config, in a SharedPreferences file of this package.
 */
public class Prefs {
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        // MODE_PRIVATE file named after this package, kept apart from the app's default
        // preferences.
        preferences = context.getSharedPreferences("com.example.xm", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply writes to disk in the background; the new value reads back at once.
        preferences.edit().putString(key, value).apply();
    }
}
