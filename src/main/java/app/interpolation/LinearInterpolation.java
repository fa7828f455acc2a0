package app.interpolation;

import app.interpolation.Interpolation;

public final class LinearInterpolation implements Interpolation {
    @Override
    public final float apply(float p, float[] knots, int knotCount) {
        // Clamping keeps i+1 within the knots. Example: knotCount 3, p 1 gives i 1 and s 1,
        // returning knots[2].
        int i = Math.min(Math.max((int)Math.floor(p*(knotCount-1)), 0), knotCount-2);
        float s = p*(knotCount-1) - i;

        float v0 = knots[i];
        float v1 = knots[i+1];

        return v0 + (v1-v0)*s;
    }
}
