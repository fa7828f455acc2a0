/*
 * Plays the first level to its results by holding the forward pedal. It then checks the stars,
 * coins, hint, unlocks and crush animation, and that leaving releases the race's texture. The race
 * clock is set through reflection while paused, so the finish falls in the one-star band however
 * fast the simulated drive is. A second test turns the truck over to make retry pulse, then checks
 * that retry restarts the level at its start.
 */
package com.sollarel.monster.truck.lite;

import static com.sollarel.monster.truck.lite.Play.field;
import static com.sollarel.monster.truck.lite.Play.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.game.widgets.SpriteItem;
import com.sollarel.monster.truck.lite.level.Level;
import com.sollarel.monster.truck.lite.level.StarThresholds;
import com.sollarel.monster.truck.lite.levelselect.LevelSelectScreen;
import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
    /**
     * Holds the pedal in 1 s steps until RESULTS; the 60 s wall-clock limit ends the loop if the
     * truck never finishes, so the assert fails instead of the test hanging.
     */
    static void driveToTheEnd(GameDriver d, RaceScreen race) {
        long end = System.currentTimeMillis() + 60000;
        while (state(race) != Play.RESULTS && System.currentTimeMillis() < end) {
            d.hold(720, 410, 1000); // the forward pedal
        }
        assertEquals(Play.RESULTS, state(race));
    }

    @Test
    public void aRaceCrushesTheCarAndASlowFinishGivesStarsCoinsHintTimeAndTheNextLevelAndItsMenuFreesItsArt() {
        try (GameDriver d = GameDriver.start(false)) {
            RaceScreen race = Play.race(d, 190, 140);
            assertEquals(Play.HELP, state(race));
            d.tap(620, 95);
            Level level = field(race, "race");
            // While the help panel shows, the camera's x lies beyond one view width.
            assertTrue(((OrthographicCamera) field(level, "camera")).position.x > level.viewWidth);
            d.runUntil("the race running", () -> state(race) == Play.RACING, Play.LONG);

            // drive most of the way, then let 25 s pass on the race's clock while it is paused
            while (level.truck.getX() < 21) {
                d.hold(720, 410, 200);
            }
            d.tap(760, 30);
            assertEquals(Play.PAUSED, state(race));
            // With 25 s already on the clock, the finish lands between 24.24 and 30.3 s, the
            // one-star band.
            ReflectionHelpers.setField(race, "elapsedTime", 25f);
            d.tap(400, 230);
            driveToTheEnd(d, race);
            float time = field(race, "elapsedTime");
            int stars = field(race, "earnedStars");
            assertEquals(1, stars); // three stars take 20.2 s, two 24.24 s, one 30.3 s
            assertEquals(1, d.prefs().get("STAR_M0_L0"));
            assertEquals(2, d.prefs().get("MAP_0_MAX_UN_LEVEL"));
            String completion = field(field(race, "completionLabel"), "text");
            assertTrue(completion, completion.startsWith("Completion Time is "));
            float shown = Float.parseFloat(completion.substring(19)); // leaves out the last frame
            assertEquals(time, shown, 0.2f);
            int coins = field(race, "earnedCoins");
            // Coins come from map 0 level 0's thresholds for the shown time; the delta of 1 allows
            // for the shown time being rounded.
            assertEquals(new StarThresholds(0, 0).getScoreFor(shown), coins, 1);
            assertEquals(coins, d.prefs().get("COINS"));
            // The two-star time of 24.24 s is shown to one decimal as 24.2.
            assertEquals("Min Time For 2 Stars is 24.2", field(field(race, "hintLabel"), "text"));

            // The bottom banner shows on the results, as it does on pause.
            assertTrue(d.bannerVisible(false));
            List<?> crushables = field(field(level, "collisions"), "crushables");
            // A frame above 0 on the first crushable means its crush animation has started.
            assertTrue((int) field(crushables.get(0), "frame") > 0);

            // The texture is taken before leaving; in libGDX a disposed texture's handle becomes
            // 0, so the last check shows the race freed its art.
            Texture art = ((TextureAtlas) field(race, "atlas")).getTextures().first();
            d.tap(400, 300); // menu
            d.runUntil(LevelSelectScreen.class, Play.LONG);
            assertEquals(0, art.getTextureObjectHandle());
        }
    }

    @Test
    public void retryPulsesWhileTheTruckIsUpsideDownAndRestartsTheLevel() {
        try (GameDriver d = GameDriver.start(false)) {
            RaceScreen race = Play.racing(d);
            SpriteItem retry = field(race, "retryButton");
            Level level = field(race, "race");
            d.tap(760, 30); // pause
            assertEquals(Play.PAUSED, state(race));
            // The chassis is turned by π while paused, so the physics can't change it before play
            // resumes.
            Body chassis = level.truck.chassis;
            chassis.setTransform(chassis.getPosition(), (float) Math.PI);
            d.tap(400, 230); // resume
            d.runUntil("the retry pulsing", () -> field(retry, "pulsing"), Play.LONG);

            // Retry at (40, 30) sends the race back to HELP and puts the truck back at its start,
            // x −2.5.
            d.tap(40, 30);
            assertEquals(Play.HELP, state(race));
            assertEquals(-2.5f, level.truck.getX(), 0.01f);
        }
    }
}
