package app.interpolation;

/**
 * Gives the value at p (0 to 1) along a row of knotCount knots.
 */
public interface Interpolation {
    /**
     * Knot k of knotCount sits at p = k / (knotCount - 1); with 5 knots, knot 2 sits at 0.5.
     */
    float apply(float p, float[] knots, int knotCount);
}
