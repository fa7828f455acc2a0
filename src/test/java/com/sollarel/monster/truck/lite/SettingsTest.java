/*
 * Opens the settings overlay from the main menu and checks that volume, music and sound taps are
 * saved to preferences and applied to the framework's static settings and the playing music. It
 * also checks that credits open and close and that the close button hides the overlay.
 */
package com.sollarel.monster.truck.lite;

import static com.sollarel.monster.truck.lite.Play.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.game.widgets.BounceAnimator;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void settingsSaveAndApplyVolumeMusicAndSoundShowCreditsAndClose() {
        try (GameDriver d = GameDriver.start(false)) {
            MainMenuScreen menu = Play.menu(d);
            BounceAnimator overlay = field(menu, "overlay");
            Music music = field(SpriteAssets.getInstance().music, "music");
            d.tap(710, 240);
            // Taps wait until the overlay is shown and its animation has ended, so they hit the
            // buttons at their resting places.
            d.runUntil("the settings", () -> overlay.visible && !overlay.isRunning(), Play.LONG);

            d.tap(500, 205); // the third volume bar
            assertEquals(0.6f, (Float) d.prefs().get("VOLUME"), 1e-6f);
            assertEquals(0.6f, com.framework.core.GameSettings.volumeScale, 1e-6f);
            // The music's volume should reach 0.6 × 0.6 = 0.36; it is polled, since the change may
            // take frames.
            d.runUntil("the music's volume", () -> Math.abs(music.getVolume() - 0.6f * 0.6f) < 1e-4f, Play.LONG);

            assertTrue(music.isPlaying());
            d.tap(500, 260);
            assertEquals(false, d.prefs().get("MUSIC_ENABLE"));
            // Turning music off pauses the playing track as well as saving the switch.
            d.runUntil("the music paused", () -> !music.isPlaying(), Play.LONG);
            d.tap(500, 315);
            assertEquals(false, d.prefs().get("SOUND_ENABLE"));
            assertFalse(com.framework.core.GameSettings.soundEnabled);

            // Credits at (220, 145) open, and (605, 165) closes them.
            d.tap(220, 145);
            assertTrue(field(menu, "creditsShown"));
            d.tap(605, 165);
            assertFalse(field(menu, "creditsShown"));

            // The close button at (625, 109) hides the overlay once its animation ends.
            d.tap(625, 109);
            d.runUntil("the settings closed", () -> !overlay.visible, Play.LONG);
        }
    }
}
