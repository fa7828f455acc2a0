/*
 * Checks the store links: the menu's rate and more buttons, the pause menu's rate dialog with its
 * rate and later buttons, the offline case, and the rate prompt on leaving. Each started intent is
 * read from Robolectric's record of the activity and compared as its action plus data string.
 */
package com.sollarel.monster.truck.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.sollarel.monster.truck.lite.level.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.GameDriver;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {
    private static final String DETAILS = "market://details?id=com.sollarel.monster.truck.lite";
    private static final String SEARCH = "market://search?q=pub:Sample+Studio";

    /**
     * Takes the next recorded intent, so each call uses up one; returns null when nothing was
     * started.
     */
    private static String started(GameDriver d) {
        Intent intent = shadowOf(d.activity()).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void rateOpensThisGamesPageAndMarksItRatedLaterClosesAndMoreOpensThePublisher() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.menu(d);
            d.tap(640, 90); // the menu's rate button
            assertEquals(Intent.ACTION_VIEW + " " + DETAILS, started(d));
            d.tap(75, 450); // the menu's more button
            assertEquals(Intent.ACTION_VIEW + " " + SEARCH, started(d));

            Play.racing(d);
            d.tap(760, 30);
            d.tap(120, 240); // rate, on the pause menu
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Rate This Game", shadowOf(dialog).getTitle());
            // button(false) is the rate choice: it closes the dialog, opens this game's page and
            // saves RATED as true.
            d.button(false);
            assertFalse(dialog.isShowing());
            assertEquals(Intent.ACTION_VIEW + " " + DETAILS, started(d));
            assertEquals(true, d.prefs().get("RATED"));

            d.tap(120, 240);
            Dialog later = ShadowDialog.getLatestDialog();
            // button(true) is later: the dialog closes and nothing is started.
            d.button(true);
            assertFalse(later.isShowing());
            assertNull(started(d));

            // More on the pause menu sits at (680, 240) and opens the publisher search.
            d.tap(680, 240); // more
            assertEquals(Intent.ACTION_VIEW + " " + SEARCH, started(d));
        }
    }

    @Test
    public void offlineTheStoreLinksToastInstead() {
        // Started with true, both taps start nothing and show a toast each, two in all.
        try (GameDriver d = GameDriver.start(true)) {
            Play.menu(d);
            d.tap(75, 450);
            d.tap(640, 90);
            assertNull(started(d));
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("No Internet Access", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingUnratedAsksToRateAndLaterLeaves() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.menu(d);
            // Back on the menu while unrated shows the rate dialog and doesn't finish yet; later
            // then finishes without opening the store.
            d.back();
            assertEquals("Rate This Game", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
            assertFalse(d.activity().isFinishing());
            d.button(true);
            assertTrue(d.activity().isFinishing());
            assertNull(started(d));
        }
    }

    @Test
    public void leavingRatedLeavesAtOnce() {
        try (GameDriver d = GameDriver.start(false)) {
            Play.menu(d);
            // Marking the game as rated first makes back finish at once, with no dialog.
            GameSettings.getInstance().markRated();
            d.back();
            assertNull(ShadowDialog.getLatestDialog());
            assertTrue(d.activity().isFinishing());
        }
    }
}
