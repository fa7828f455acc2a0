/*
 * Walks one race from the menus through help, running, pause and back presses, and after each step
 * checks which of the two ad banners the driver reports as visible: none on the menus, the top one
 * while racing, the bottom one while paused.
 */
package com.sollarel.monster.truck.lite;

import static com.sollarel.monster.truck.lite.Play.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sollarel.monster.truck.lite.levelselect.LevelSelectScreen;
import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {
    /**
     * Checks both banners at once; top is compared with bannerVisible(true) and bottom with
     * bannerVisible(false).
     */
    private static void banners(GameDriver d, boolean top, boolean bottom) {
        assertEquals(top, d.bannerVisible(true));
        assertEquals(bottom, d.bannerVisible(false));
    }

    @Test
    public void theTopBannerShowsWhileRacingTheBottomOneWhilePausedAndNoneOnTheMenus() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.menu(d);
            banners(d, false, false);
            RaceScreen race = Play.race(d, 190, 140);
            banners(d, false, false);
            // The tap at (620, 95) dismisses the help panel shown after loading, as Play.racing
            // does, so the race can reach RACING.
            d.tap(620, 95);
            d.runUntil("the race running", () -> state(race) == Play.RACING, Play.LONG);
            banners(d, true, false);
            d.tap(760, 30);
            assertEquals(Play.PAUSED, state(race));
            banners(d, false, true);
            d.back();
            assertEquals(Play.RACING, state(race));
            banners(d, true, false);
            // A back press while racing brings the bottom banner back, as pausing does, instead of
            // leaving the screen.
            d.back();
            banners(d, false, true);
            d.tap(400, 300); // the menu
            d.runUntil(LevelSelectScreen.class, Play.LONG);
            banners(d, false, false);
            // Back presses inside the race only change its state, so the activity must still be
            // running here.
            assertFalse(d.activity().isFinishing());
            assertTrue(d.screen() instanceof LevelSelectScreen);
        }
    }
}
