/*
 * Checks BounceAnimator's open and close cycle through its private offset, read by reflection.
 * start and advance drive it; visible, isRunning and enabled are read or set directly.
 */
package com.game.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BounceAnimatorTest {
    private final BounceAnimator animator = new BounceAnimator(new ItemList(0, 0));

    private float offset() {
        // ReflectionHelpers reads the private field offset.
        return org.robolectric.util.ReflectionHelpers.getField(animator, "offset");
    }

    @Test
    public void itOpensToFullSizeThenClosesAndHides() {
        assertFalse(animator.visible);
        // Before start, advancing leaves the offset at 0.
        animator.advance(1);
        assertEquals(0f, offset(), 0f);

        animator.start();
        animator.advance(0.2f);
        assertTrue(animator.isRunning());
        // After 0.2 s the offset is already 0.6 and still running; after another 0.2 s it has
        // stopped at 1.
        assertEquals(0.6f, offset(), 1e-6f);
        animator.advance(0.2f);
        assertFalse(animator.isRunning());
        assertTrue(animator.visible);
        assertEquals(1f, offset(), 0f);

        animator.start();
        animator.advance(0.2f);
        // A second start while closing does not reverse it: 0.4 s from the first start it is
        // hidden at 0.
        animator.start(); // mid-way it keeps going the same way
        animator.advance(0.2f);
        assertFalse(animator.visible);
        assertEquals(0f, offset(), 0f);
    }

    @Test
    public void disabledItStandsStill() {
        animator.start();
        // Disabled after start, advancing leaves the offset at 0 while the animation still counts
        // as running.
        animator.enabled = false;
        animator.advance(0.2f);
        assertEquals(0f, offset(), 0f);
        assertTrue(animator.isRunning());
    }
}
