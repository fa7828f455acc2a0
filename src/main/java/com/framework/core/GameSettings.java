/*
 * Global audio switches and scale, read by MusicFader and SoundEffect.
 */
package com.framework.core;

public final class GameSettings {
    public static float volumeScale;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
}
