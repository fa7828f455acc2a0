/*
 * Checks that ScrollController moves two item lists together between the bounds of its range, one
 * call of handleTouch a frame, and that startScroll runs one trip to a bound and back. The touch
 * vector is never set, so only the frame-by-frame motion is tested.
 */
package com.game.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

public class ScrollControllerTest {
    private final ItemList main = new ItemList(0, 0);
    private final ItemList secondary = new ItemList(0, 50);
    /**
     * The secondary list starts at y 50 and the main list at y 0; false is the third constructor
     * argument.
     */
    private final ScrollController controller = new ScrollController(secondary, main, false);
    private final Vector3 touch = new Vector3();

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            controller.handleTouch(touch);
        }
    }

    @Test
    public void itMovesBothListsToTheFarBoundAndStopsThere() {
        controller.setRange(0, 18);
        controller.restart();
        // restart makes the first move at once: main is at 4 before any frame.
        assertEquals(4, main.getPosition().y, 0f);
        frames(10);
        assertEquals(18, main.getPosition().y, 0f); // the last step is clamped
        // The main list stops at the bound 18 while the secondary list ends at 70.
        assertEquals(70, secondary.getPosition().y, 0f);
    }

    @Test
    public void aScrollGoesOutToOneBoundThenBackToTheOther() {
        controller.setRange(0, 20);
        controller.restart();
        frames(10);
        controller.startScroll();
        assertTrue(controller.scrolling);
        // With range 0 to 20, four frames after startScroll reach 0 and turn back, leaving main at
        // 4.
        frames(4); // down to 0, where it turns at once
        assertEquals(4, main.getPosition().y, 0f);
        // pressed[0] stays set for the whole trip and is cleared with scrolling once main is back
        // at 20.
        assertTrue(controller.pressed[0]);
        frames(10);
        assertEquals(20, main.getPosition().y, 0f);
        assertFalse(controller.scrolling);
        assertFalse(controller.pressed[0]);
    }
}
