/*
 * Reads and writes typed values in the app's own preferences file and returns a default when a key
 * is absent. Each put opens an editor, stores one value and commits it before returning.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one SharedPreferences file named after the package, opened in private mode.
 */
public final class PreferenceHelper {
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // contains is checked first so that a missing key returns defaultValue. If the key holds a
        // value of another type, getInt throws ClassCastException.
        return prefs.contains(key) ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    /**
     * Each call returns a fresh editor, and its changes stay pending until commit or apply is
     * called on it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.contains(key) ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // An absent key reads as false.
        return prefs.contains(key) && prefs.getBoolean(key, false);
    }

    public static long getLong(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // An absent key reads as 0.
        return prefs.contains(key) ? prefs.getLong(key, 0L) : 0L;
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // An absent key reads as 55.0f rather than zero.
        return prefs.contains(key) ? prefs.getFloat(key, 55.0f) : 55.0f;
    }
}
