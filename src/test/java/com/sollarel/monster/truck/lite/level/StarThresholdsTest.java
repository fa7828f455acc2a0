/*
 * Checks StarThresholds for one level: how a finishing time maps to zero to three stars and to the
 * boundary it went past, how a score is derived from the time, and that a map index past the table
 * throws.
 */
package com.sollarel.monster.truck.lite.level;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StarThresholdsTest {
    private final StarThresholds stars = new StarThresholds(1, 7); // 65.6 s
    private final float three = 65.6f, two = 65.6f * 1.2f, one = 65.6f * 1.5f;

    @Test
    public void starsFallAtEachBoundaryAndTheFloorIsTheLastBoundaryPassed() {
        assertEquals(3, stars.getStars(three));
        // Math.nextUp gives the smallest float above each limit, so every limit itself still earns
        // the better rating.
        assertEquals(2, stars.getStars(Math.nextUp(three)));
        assertEquals(2, stars.getStars(two));
        assertEquals(1, stars.getStars(Math.nextUp(two)));
        assertEquals(1, stars.getStars(one));
        assertEquals(0, stars.getStars(Math.nextUp(one)));

        assertEquals(0f, stars.getThresholdFloor(three), 0f);
        assertEquals(three, stars.getThresholdFloor(70), 0f);
        assertEquals(two, stars.getThresholdFloor(90), 0f);
        assertEquals(one, stars.getThresholdFloor(200), 0f);
    }

    @Test
    public void theScoreIsTheThresholdSquaredOverTheTime() {
        StarThresholds first = new StarThresholds(0, 0); // 20.2 s
        // 20.2 squared is 408.04, and over 10.1 that is 40.4, which becomes 40; over 20.2 it is
        // 20.2, which becomes 20.
        assertEquals(40, first.getScoreFor(10.1f));
        assertEquals(20, first.getScoreFor(20.2f));
        assertEquals(Integer.MAX_VALUE, first.getScoreFor(0));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void thereIsNoFourthMap() {
        new StarThresholds(3, 0);
    }
}
