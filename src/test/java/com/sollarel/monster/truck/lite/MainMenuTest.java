/*
 * Follows the main menu from its moving demo truck through the play button, which slides the
 * camera to the map panel. It then drags the map list so a chosen map snaps to the middle and taps
 * it: a locked map raises a message with the stars it needs, and the last entry starts a store
 * search instead of a level select. Back slides the camera to the buttons again.
 */
package com.sollarel.monster.truck.lite;

import static com.sollarel.monster.truck.lite.Play.cameraX;
import static com.sollarel.monster.truck.lite.Play.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.widgets.ItemList;
import com.sollarel.monster.truck.lite.level.TruckRig;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Test
    public void playSlidesToTheMapsWhichScrollSnapAndOpenOrExplainThenBackReturns() {
        try (GameDriver d = GameDriver.start(false)) {
            MainMenuScreen menu = Play.menu(d);
            TruckRig truck = menu.truck;
            float demoX = truck.getX();
            d.run(300);
            // The demo truck drives by itself on the menu, so its x changes within 300 ms.
            assertNotEquals(demoX, truck.getX(), 0.01f);

            d.tap(710, 152);
            // A camera x of −400 marks the map panel and 400 the buttons; waiting for scrolling to
            // end as well keeps taps off a moving panel.
            d.runUntil("the map panel", () -> cameraX(menu) == -400 && !(Boolean) field(menu, "scrolling"), Play.LONG);
            ItemList maps = field(menu, "mapMenu");
            // Item 0 starts centred at y 240, the middle of the 480-high view.
            assertEquals(240, maps.getItem(0).getY(), 0.5f);

            // a drag up brings the second map, which is locked, to the middle
            d.drag(630, 300, 630, 200);
            // the snap moves 4 units a frame, so it ends within 4 of the middle
            d.runUntil("the second map snapped", () -> Math.abs(maps.getItem(2).getY() - 240) < 4, Play.LONG);
            d.tap(630, 240);
            assertTrue(field(menu, "messageShown"));
            // The map needs 18 stars, and a fresh start has none.
            assertTrue(((String) field(menu, "message")).startsWith("Min Star required is 18"));
            // The tap at (400, 310) closes the message again.
            d.tap(400, 310);
            assertFalse(field(menu, "messageShown"));

            // the last map opens the publisher's page in the store
            d.drag(630, 300, 630, 200);
            d.runUntil("the last map snapped", () -> Math.abs(maps.getItem(5).getY() - 240) < 4, Play.LONG);
            d.tap(630, 240);
            // Robolectric records started activities instead of launching them, so the store
            // intent can be read back here.
            Intent store = shadowOf(d.activity()).getNextStartedActivity();
            assertEquals("market://search?q=pub:Sample+Studio", store.getDataString());

            d.back();
            // Back from the map panel slides the camera to 400 but keeps the main menu as the
            // screen.
            d.runUntil("the buttons", () -> cameraX(menu) == 400, Play.LONG);
            assertTrue(d.screen() instanceof MainMenuScreen); // back there asks to rate: StoreLinksTest
        }
    }
}
