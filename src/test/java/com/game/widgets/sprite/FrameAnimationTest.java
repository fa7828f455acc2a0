/*
 * Checks FrameAnimation's three frames of 0.034 s each, read by time with getFrame and by fixed
 * steps with nextFrame, and that reset and the copy constructor start from the first frame.
 */
package com.game.widgets.sprite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameAnimationTest {
    private final FrameAnimation<String> animation = new FrameAnimation<String>(0.034f, "a", "b", "c");

    private String steps(int mode, int count) {
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < count; i++) {
            frames.append(animation.nextFrame(mode));
        }
        return frames.toString();
    }

    @Test
    public void framesByTimeLoop() {
        assertEquals("a", animation.getFrame(0));
        // 0.05 / 0.034 is frame 1, "b"; 0.11 / 0.034 is frame 3, which loops to 0, "a".
        assertEquals("b", animation.getFrame(0.05f));
        assertEquals("a", animation.getFrame(0.11f));
    }

    @Test
    public void eachStepIsAHundredthOfASecondHoldingTheLastFrameOrLoopingAndResetStartsAgain() {
        // Each nextFrame returns the frame at the current time and then adds 0.01 s: times 0 to
        // 0.03 give "a", 0.04 to 0.06 "b", 0.07 to 0.09 "c".
        assertEquals("aaaabbbccc", steps(1, 10));
        // Mode 0 loops: 0.10 is still "c", 0.11 is past three frames and gives "a".
        assertEquals("ca", steps(0, 2)); // at 0.11 s the loop starts again
        animation.reset();
        assertEquals("a", steps(1, 1));

        FrameAnimation<String> copy = new FrameAnimation<String>(animation);
        // The copy starts at the first frame and holds all three frames.
        assertEquals("a", copy.nextFrame(1));
        assertEquals(3, copy.frames.length);
    }
}
