/*
 * Static helpers around one shared Preferences store, which is opened as defaultPref when the
 * class loads. Every put flushes to storage at once.
 */
package com.framework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Stores an instance of Preferences to be used among other classes.
 * 
 */
public final class Prefs {
    public static Preferences preferences = Gdx.app.getPreferences("defaultPref");
    
    /**
     * Constructing an instance replaces the shared store for all static callers with the named
     * preferences.
     */
    public Prefs(String preferenceDirectory) 
    {
    	preferences = Gdx.app.getPreferences(preferenceDirectory);
    }

    /**
     * Returns defaultValue when the key is absent; nothing is stored for that key.
     */
    public static int getInt(String key, int defaultValue) {
        int value = preferences.getInteger(key, defaultValue);
        preferences.flush();
        return value;
    }
    public static void putInt(String key, int value) {
        preferences.putInteger(key,value);
        preferences.flush();
    }

    /**
     * Returns 0.2 when the key is absent.
     */
    public static float getFloat(String key) {
        float value = preferences.getFloat(key, 0.2f);
        preferences.flush();
        return value;
    }
    public static void putFloat(String key, float value) {
        preferences.putFloat(key,value);

        preferences.flush();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean value = preferences.getBoolean(key, defaultValue);
        preferences.flush();
        return value;
    }
    public static void putBoolean(String key, boolean val) {
        preferences.putBoolean(key,val);
        preferences.flush();
    }
}
