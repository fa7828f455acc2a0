/*
 * Drives the garage screen with on-screen taps: moving to the next truck, buying a truck and a
 * tyre through a yes/no confirm dialog, selecting a truck, and the refusals for a locked truck or
 * too few coins. Results are read from the screen's private fields through Play.field and from the
 * preferences the driver saves. The first test also builds a separate price label to check where
 * its coin icon lands next to the text.
 */
package com.sollarel.monster.truck.lite;

import static com.sollarel.monster.truck.lite.Play.field;
import static com.sollarel.monster.truck.lite.Play.sameRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.game.widgets.BounceAnimator;
import com.game.widgets.CaptionLabel;
import com.game.widgets.ScrollController;
import com.game.widgets.SpriteItem;
import com.sollarel.monster.truck.lite.level.GameSettings;
import com.sollarel.monster.truck.lite.levelselect.GarageScreen;
import com.sollarel.monster.truck.lite.levelselect.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class GarageTest {
    /**
     * Touch points of the confirm dialog's yes and no buttons on the 800x480 view; both buttons
     * sit at CONFIRM_Y.
     */
    private static final float YES_X = 500, NO_X = 300, CONFIRM_Y = 310;

    /**
     * Coins are added once the menu is up; the later sums assume a fresh start holds none, so 2500
     * minus the 2000 truck leaves the 500 checked afterwards.
     */
    private static GarageScreen garage(GameDriver d, int coins) {
        Play.menu(d);
        GameSettings.getInstance().addCoins(coins);
        d.tap(710, 328);
        GarageScreen garage = d.runUntil(GarageScreen.class, Play.LONG);
        // The 1500 ms run lets the panels finish sliding, so later taps hit the buttons at their
        // resting places.
        d.run(1500); // the panels slide in
        return garage;
    }

    /**
     * Taps the next arrow, then waits until truckIndex equals truck and the panel has stopped
     * scrolling; checking the index alone would pass while the panel is still moving.
     */
    private static void next(GameDriver d, GarageScreen garage, int truck) {
        d.tap(750, 240);
        ScrollController panel = field(garage, "garagePanel");
        d.runUntil("truck " + truck, () -> (int) field(garage, "truckIndex") == truck && !panel.scrolling, Play.LONG);
    }

    /**
     * Waits until the dialog is shown and its bounce has finished before tapping at x, then waits
     * for it to hide, so the next step starts with the dialog gone.
     */
    private static void confirm(GameDriver d, GarageScreen garage, float x) {
        BounceAnimator dialog = field(garage, "confirmDialog");
        d.runUntil("the confirm dialog", () -> dialog.visible && !dialog.isRunning(), Play.LONG);
        d.tap(x, CONFIRM_Y);
        d.runUntil("the confirm dialog closed", () -> !dialog.visible, Play.LONG);
    }

    /**
     * A label keeps its string in a private text field, so reading it takes two reflective steps.
     */
    private static String text(GarageScreen garage, String label) {
        return field(field(garage, label), "text");
    }

    @Test
    public void trucksTurnOverAndOneIsBoughtItsTyreBoughtAndItIsSelected() {
        try (GameDriver d = GameDriver.start(false)) {
            GarageScreen garage = garage(d, 2500);
            assertEquals("Free", text(garage, "costLabel"));
            next(d, garage, 1);
            assertEquals("2000", text(garage, "costLabel"));
            // The bars compare sprites by texture and UV through sameRegion, because each slot
            // holds its own Sprite object.
            SpriteItem[][] bars = field(garage, "slotButtons");
            SpriteAssets assets = SpriteAssets.getInstance();
            assertTrue(sameRegion(field(bars[1][2], "sprite"), assets.yellowBar));
            assertTrue(sameRegion(field(bars[1][3], "sprite"), assets.blackBar));

            d.tap(400, 280); // the lock
            confirm(d, garage, YES_X);
            // 2500 − 2000 = 500 coins left, and the unlock flag is stored under the truck's index,
            // 1.
            assertEquals(500, d.prefs().get("COINS"));
            assertEquals(true, d.prefs().get("TRUCK_UNLOCKED1"));

            d.tap(376, 35); // the second tyre
            confirm(d, garage, YES_X);
            // The tyre takes 300 more: 500 − 300 = 200, and buying it also fits it, so TRUCK_TYRE1
            // becomes 1.
            assertEquals(200, d.prefs().get("COINS"));
            assertEquals(true, d.prefs().get("TYRE_UNLOCKED1"));
            assertEquals(1, d.prefs().get("TRUCK_TYRE1"));

            // Selecting saves truck 1 as the current truck and leaves the garage for the main
            // menu.
            d.tap(723, 445); // select
            assertEquals(1, d.prefs().get("CURRENT_TRUCK"));
            d.runUntil(MainMenuScreen.class, Play.LONG);

            // a price label offset before it has a coin, placed, then given one: the coin follows
            CaptionLabel price = new CaptionLabel(assets.titleFont, "700");
            // The offset is set before any icon exists, and it must still apply once setIcon
            // places the coin.
            price.setIconOffsetY(7);
            price.moveTo(400, 240);
            price.setIcon(assets.coin);
            Sprite coin = field(price, "icon");
            Vector2 at = field(price, "textPos");
            // x is expected at textPos.x + textWidth + half the coin's width − 30, and y at
            // textPos.y − the coin's height + 7 from the offset.
            assertEquals(at.x + (float) field(price, "textWidth") + coin.getWidth() / 2 - 30, coin.getX(), 1e-3f);
            assertEquals(at.y - coin.getHeight() + 7, coin.getY(), 1e-3f);
            // Clearing the offset moves the coin at once, with no new moveTo call.
            price.setIconOffsetY(0);
            assertEquals(at.y - coin.getHeight(), coin.getY(), 1e-3f);
        }
    }

    @Test
    public void tooFewCoinsBuyNothingAndNoOrALockedTruckLeavesThingsAsTheyWere() {
        try (GameDriver d = GameDriver.start(false)) {
            GarageScreen garage = garage(d, 1000);
            next(d, garage, 1);
            // The message dialog is checked through its visible flag right after each tap, with no
            // wait for an animation.
            BounceAnimator message = field(garage, "messageDialog");

            // A tyre for a locked truck is refused with a message, and no confirm dialog opens.
            d.tap(376, 35); // a tyre of a locked truck
            assertTrue(message.visible);
            assertEquals(" Truck Is Locked", text(garage, "messageLabel"));
            // The ok button at (400, 340) hides the message at once.
            d.tap(400, 340); // ok
            assertFalse(message.visible);

            // 1000 coins can't pay for the 2000 truck: yes leads to the insufficient-coins
            // message, the balance stays and no unlock key is written, so get returns null.
            d.tap(400, 280);
            confirm(d, garage, YES_X);
            assertTrue(message.visible);
            assertEquals("Insufficient Coins", text(garage, "messageLabel"));
            assertFalse(field(garage, "unlocked"));
            assertEquals(1000, d.prefs().get("COINS"));
            assertNull(d.prefs().get("TRUCK_UNLOCKED1"));
            d.tap(400, 340);

            d.tap(400, 280);
            // Answering no closes the dialog without buying, and the truck stays locked.
            confirm(d, garage, NO_X);
            assertFalse(field(garage, "unlocked"));
            assertNull(d.prefs().get("TRUCK_UNLOCKED1"));
        }
    }
}
