/*
 * Saves progress through one GameSettings instance, closes that driver, starts a second one and
 * checks that a new instance reads back each value, so anything kept only in memory fails here.
 * The checks also cover unlocks derived from the stars, the framework's static audio settings and
 * the music button's sprite after the second start.
 */
package com.sollarel.monster.truck.lite;

import static com.sollarel.monster.truck.lite.Play.field;
import static com.sollarel.monster.truck.lite.Play.sameRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    @Test
    public void progressIsKeptAcrossStarts() {
        GameSettings first;
        try (GameDriver d = GameDriver.start(false)) {
            Play.menu(d);
            first = GameSettings.getInstance();
            // Three stars on each of levels 0 to 5 of map 0, 18 in all.
            for (int level = 0; level < 6; level++) {
                first.recordStars(0, level, 3);
            }
            first.unlockTruck(2);
            first.setCurrentTruck(2);
            first.unlockTyre(3);
            first.setTyre(2, 3);
            first.addCoins(123);
            first.setVolume(0.8f);
            first.setMusicEnabled(false);
            first.setSoundEnabled(false);
            first.markRated();
            first.incrementPlayCount();
        }
        try (GameDriver d = GameDriver.start(false)) {
            MainMenuScreen menu = Play.menu(d);
            GameSettings again = GameSettings.getInstance();
            // A different instance shows the values were read from storage, not kept in the old
            // object.
            assertNotSame(first, again);
            assertEquals(3, again.getStars(0)[5]);
            // Recording levels 0 to 5 leaves level 7 open as well.
            assertTrue(again.isLevelUnlocked(7, 0));
            // 6 levels × 3 stars = 18, the count the menu asks for before it opens map 1.
            assertTrue(again.isMapUnlocked(1));
            assertTrue(again.isTruckUnlocked(2));
            assertEquals(2, again.getCurrentTruck());
            assertTrue(again.isTyreUnlocked(3));
            assertEquals(3, again.getTyre(2));
            assertEquals(123, again.getCoins());
            assertTrue(again.isRated());
            assertEquals(1, again.getPlayCount());
            // The saved volume and switches are pushed into the framework's static settings on
            // start.
            assertEquals(0.8f, com.framework.core.GameSettings.volumeScale, 1e-6f);
            assertFalse(com.framework.core.GameSettings.musicEnabled);
            assertFalse(com.framework.core.GameSettings.soundEnabled);
            // With music off, the menu's music button shows the puOff sprite.
            assertTrue(sameRegion(field(field(menu, "musicButton"), "sprite"), SpriteAssets.getInstance().puOff));
        }
    }
}
