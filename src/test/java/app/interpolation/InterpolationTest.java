package app.interpolation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InterpolationTest {
    /**
     * Five knots sit at p = 0, 0.25, 0.5, 0.75 and 1.
     */
    private static final float[] KNOTS = {0, 10, 0, 10, 0};

    @Test
    public void bothGiveTheKnotsAtTheirPlacesAndValuesBetween() {
        for (Interpolation interpolation : new Interpolation[] {new LinearInterpolation(), new CatmullRomInterpolation()}) {
            for (int k = 0; k < KNOTS.length; k++) {
                assertEquals(KNOTS[k], interpolation.apply(k / 4f, KNOTS, KNOTS.length), 1e-5f);
            }
        }
        // 0.125 is halfway between knot 0 at p 0 and knot 1 at p 0.25, so the linear value is (0 +
        // 10) / 2 = 5.
        assertEquals(5f, new LinearInterpolation().apply(0.125f, KNOTS, 5), 1e-5f);
        // the first segment repeats knots[0] before it: tangents (10 - 0) / 2 and (0 - 0) / 2
        assertEquals(5.625f, new CatmullRomInterpolation().apply(0.125f, KNOTS, 5), 1e-5f);
        // an inner segment takes its tangents from both neighbours: the curve overshoots 10
        assertEquals(10.9375f, new CatmullRomInterpolation().apply(0.3125f, new float[] {0, 10, 10, 0, 0}, 5), 1e-5f);
        // with two knots the one segment is the first and the last: both ends are repeated
        assertEquals(5f, new CatmullRomInterpolation().apply(0.5f, new float[] {0, 10}, 2), 1e-5f);
    }

    @Test
    public void outsideZeroToOneTheEndSegmentsCarryOn() {
        float[] knots = {0, 10, 20};
        // Knots 0, 10, 20 sit 0.5 apart, a slope of 20 per unit. At 1.5 that gives 20 + 10 = 30,
        // and at -0.5 it gives 0 - 10 = -10.
        assertEquals(30f, new LinearInterpolation().apply(1.5f, knots, 3), 1e-5f);
        assertEquals(-10f, new LinearInterpolation().apply(-0.5f, knots, 3), 1e-5f);
        // At p 1 the curve gives the last knot exactly.
        assertEquals(20f, new CatmullRomInterpolation().apply(1f, knots, 3), 1e-5f);
    }
}
