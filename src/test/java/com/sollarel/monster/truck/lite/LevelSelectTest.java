/*
 * Checks the level select screen of the first map. Each of its 8 slots shows a number for an open
 * level or a lock, star counts come from saved progress, and the scrolling text layer draws a
 * slice of its atlas region. A tap on a locked slot keeps the screen, while an open slot starts a
 * race at that level index, with its finish placed from the level's layout. A second test goes to
 * the garage through the store button and comes back with back presses.
 */
package com.sollarel.monster.truck.lite;

import static com.sollarel.monster.truck.lite.Play.field;
import static com.sollarel.monster.truck.lite.Play.sameRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.game.widgets.parallax.ParallaxGroup;
import com.game.widgets.parallax.ParallaxLayer;
import com.game.widgets.parallax.Prop;
import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.levelselect.GarageScreen;
import com.sollarel.monster.truck.lite.levelselect.LevelSelectScreen;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;
import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    @Test
    public void slotsShowNumbersLocksAndStarsAndAnUnlockedOneStartsItsRace() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.menu(d);
            GameSettings.getInstance().recordStars(0, 0, 2); // opens the third level too
            LevelSelectScreen levels = Play.levelSelect(d);
            SpriteAssets assets = SpriteAssets.getInstance();
            Sprite[] icons = field(levels, "slotIcons");
            assertEquals(8, icons.length);
            // Slots 0 to 2 must show their number sprites and slots 3 to 7 the lock, compared by
            // texture and UV.
            for (int slot = 0; slot < 8; slot++) {
                assertTrue("slot " + slot, sameRegion(icons[slot], slot <= 2 ? assets.levelNumbers[slot] : assets.lock));
            }
            // Level 0 shows the two stars just recorded.
            assertEquals(2, ((int[]) field(levels, "starCounts"))[0]);
            // Layer 2 of the track holds the scrolling text; its prop's strip keeps the sprites it
            // draws.
            ParallaxLayer screens = ((ParallaxGroup) field(levels, "track")).layers.get(2);
            Sprite text = ((Sprite[]) field(((Prop) field(screens, "layerProp")).strip, "sprites"))[0];
            // the scrolling text shows a 139 px slice of its own atlas region
            assertEquals(139 / 60f, text.getWidth(), 1e-3f);
            // Both UVs lie strictly inside the full region's, so the sprite draws only part of the
            // text image.
            assertTrue(text.getU() > assets.text.getU() && text.getU2() < assets.text.getU2());

            d.tap(640, 140); // the fourth level is locked
            // The 200 ms run gives the screen time to switch if the tap had opened a race.
            d.run(200);
            assertTrue(d.screen() instanceof LevelSelectScreen);
            // The slot at (490, 140) is index 2, opened by the recorded stars, as the level field
            // then shows.
            d.tap(490, 140);
            RaceScreen race = d.runUntil(RaceScreen.class, Play.LONG);
            assertEquals(2, (int) field(race, "level"));
            d.runUntil("the race built", () -> Play.state(race) != Play.LOADING, Play.LONG);
            float finish = field(field(race, "race"), "finishX");
            assertTrue("finish at " + finish, finish > 0); // past the start, from the level's layout
        }
    }

    @Test
    public void storeOpensTheGarageWhoseBackReturnsHereAndBackReturnsToTheMenu() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.levelSelect(d);
            // The store button sits at (715, 450) and the back button at (70, 450).
            d.tap(715, 450);
            d.runUntil(GarageScreen.class, Play.LONG);
            d.back();
            d.runUntil(LevelSelectScreen.class, Play.LONG);
            d.tap(70, 450);
            d.runUntil(MainMenuScreen.class, Play.LONG);
        }
    }
}
