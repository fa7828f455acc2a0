/*
 * Plays the running game through GameDriver and checks where the back key leads on each screen.
 * The menu checks use the camera position and the "scrolling" field of MainMenuScreen; the race
 * checks use its state before and after the back and escape keys.
 */
package com.framework.util;

import static com.sollarel.monster.truck.lite.Play.cameraX;
import static com.sollarel.monster.truck.lite.Play.field;
import static com.sollarel.monster.truck.lite.Play.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.sollarel.monster.truck.lite.Play;
import com.sollarel.monster.truck.lite.levelselect.GarageScreen;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;
import com.sollarel.monster.truck.lite.levelselect.RaceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class GameInputProcessorTest {
    @Test
    public void theBackKeyReachesEachScreensOwnBackAndEscapeDoesToo() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.levelSelect(d);
            d.back();
            MainMenuScreen menu = d.runUntil(MainMenuScreen.class, Play.LONG);
            // The first back on the menu must leave the camera at x -400 and its scroll finished.
            d.runUntil("the map panel", () -> cameraX(menu) == -400 && !(Boolean) field(menu, "scrolling"), Play.LONG);
            d.back();
            // A second back moves the camera to x 400.
            d.runUntil("the buttons", () -> cameraX(menu) == 400, Play.LONG);
            d.run(500);
            // A tap at (710, 328) must bring the GarageScreen.
            d.tap(710, 328);
            d.runUntil(GarageScreen.class, Play.LONG);
            d.back();
            d.runUntil(MainMenuScreen.class, Play.LONG);

            RaceScreen race = Play.racing(d);
            d.back();
            // The state is read at once after back, whose 64 ms of frames must be enough to pause.
            assertEquals(Play.PAUSED, state(race));
            View view = ((AndroidGraphics) d.activity().getGraphics()).getView();
            // Escape is sent straight to the game view, and 100 ms later the race must be running
            // again.
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ESCAPE));
            d.run(100);
            assertEquals(Play.RACING, state(race));
        }
    }

    @Test
    public void theBackKeyOnTheLoadingScreenLeavesTheGame() {
        try (GameDriver d = GameDriver.start(false)) {
            // Back is pressed right after start, before any other input; the activity must then be
            // finishing.
            d.back();
            assertTrue(d.activity().isFinishing());
        }
    }
}
