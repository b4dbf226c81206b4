/*
 * Static wrapper over libGDX Preferences that flushes to storage after every read and write. The
 * store starts as the defaultPref preferences when the class loads, and constructing a Prefs
 * switches every static call to the named store. Missing keys return the given default, which
 * BoosterManager relies on for first-run values.
 */
package com.game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class Prefs {
    public static Preferences prefs;
    /**
     * Replaces the shared store, so values written earlier stay in the previous store only.
     */
    public Prefs(String localName) {
        Prefs.prefs = Gdx.app.getPreferences(localName);
    }
    public static int getInt(String key, int defValue) {
        int value = Prefs.prefs.getInteger(key, defValue);
        prefs.flush();
        return value;
    }
    public static long getLong(String key, long defValue) {
        long value = Prefs.prefs.getLong(key, defValue);
        prefs.flush();
        return value;
    }
    public static String getString(String key, String defValue) {
        String value = Prefs.prefs.getString(key,defValue);
        prefs.flush();
        return value;
    }
    public static boolean getBoolean(String key, boolean defValue) {
        boolean value = Prefs.prefs.getBoolean(key, defValue);
        prefs.flush();
        return value;
    }
    public static void putInt(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }
    public static void putLong(String key, long value) {
        prefs.putLong(key, value);
        prefs.flush();
    }
    public static void putString(String key, String value) {
        prefs.putString(key, value);
        prefs.flush();
    }

    public static void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        prefs.flush();
    }
    static {
        Prefs.prefs = Gdx.app.getPreferences("defaultPref");
    }
}
