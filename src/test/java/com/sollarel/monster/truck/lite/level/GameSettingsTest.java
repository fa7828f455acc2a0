/*
 * Runs GameSettings' rules directly once the menu has loaded: which levels and maps open from
 * recorded stars, that only a better star count is kept, the star total, and adding and spending
 * coins. Each is checked through getters and in the saved preferences.
 */
package com.sollarel.monster.truck.lite.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollarel.monster.truck.lite.Play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsTest {
    @Test
    public void starsLevelsMapsAndCoinsFollowTheirRules() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.menu(d);
            GameSettings settings = GameSettings.getInstance();
            // A fresh start opens levels 0 and 1 of map 0 and no other map; map 2 asks for 1000
            // stars.
            assertTrue(settings.isLevelUnlocked(1, 0));
            assertFalse(settings.isLevelUnlocked(2, 0));
            assertFalse(settings.isLevelUnlocked(8, 0));
            assertFalse(settings.isMapUnlocked(1));
            assertFalse(settings.isMapUnlocked(2));
            assertEquals(1000, settings.starsToUnlock(2));

            settings.recordStars(0, 0, 3);
            settings.recordStars(0, 0, 1); // only a better run counts
            assertEquals(3, settings.getStars(0)[0]);
            assertEquals(3, d.prefs().get("STAR_M0_L0"));
            assertTrue(settings.isLevelUnlocked(2, 0));
            settings.recordStars(0, 0, 3); // a replay below the highest level opens none
            assertFalse(settings.isLevelUnlocked(3, 0));

            for (int level = 1; level < 8; level++) {
                settings.recordStars(0, level, 2);
            }
            assertTrue(settings.isLevelUnlocked(7, 0));
            assertEquals(7, d.prefs().get("MAP_0_MAX_UN_LEVEL"));
            // 3 + 7 × 2 = 17 stars, one short of the 18 map 1 needs; three stars on level 7 make
            // 18 and open it.
            assertEquals(17, settings.totalStars(0));
            assertFalse(settings.isMapUnlocked(1));
            settings.recordStars(0, 7, 3);
            assertTrue(settings.isMapUnlocked(1));
            assertEquals(1, d.prefs().get("MAX_UN_MAP"));
            for (int level = 0; level < 8; level++) {
                settings.recordStars(1, level, 3);
            }
            // Full stars on map 1 still leave the highest open map at 1.
            assertEquals(1, settings.getMaxUnlockedMap());

            settings.addCoins(500);
            settings.spendCoins(300);
            // 500 − 300 = 200, saved under COINS.
            assertEquals(200, settings.getCoins());
            assertEquals(200, d.prefs().get("COINS"));
        }
    }
}
