package app.interpolation;

import app.interpolation.Interpolation;

public final class CatmullRomInterpolation implements Interpolation {
    @Override
    public final float apply(float p, float[] knots, int knotCount) {
        // The segment index is clamped to 0..knotCount-2, so p outside 0..1 extrapolates the end
        // segment instead of indexing out of range. Example: knotCount 5, p 0.6 gives i 2, s 0.4.
        int i = Math.min(Math.max((int)Math.floor(p*(knotCount-1)), 0), knotCount-2);
        float s = p*(knotCount-1) - i;

        // The first and last segments reuse their end point as the missing neighbour
        if (i == 0) {
            // Repeating knots[0] as the previous point gives the first segment a tangent from
            // knots[0] to knots[2] only. With two knots it is also the last segment, so knots[1]
            // is repeated as the next point.
            return catmullRom(knots[0], knots[0], knots[1], knots[Math.min(2, knotCount-1)], s);
        } else if (i == knotCount-2) {
            return catmullRom(knots[knotCount-3], knots[knotCount-2], knots[knotCount-1],
                    knots[knotCount-1], s);
        }

        float v0 = knots[i-1];
        float v1 = knots[i];
        float v2 = knots[i+1];
        float v3 = knots[i+2];

        return catmullRom(v0, v1, v2, v3, s);
    }

    // Cubic Hermite curve from v1 to v2, with tangents taken from the neighbouring points
    private static float catmullRom(float v0, float v1, float v2, float v3, float s) {
        // At s 0 this yields v1 and at s 1 it yields v2, so the curve passes through every knot.
        return (v2 - v0) * 0.5f * (s*s*s - 2*s*s + s)
                + ((2*s*s*s - 3*s*s + 1) * v1 + (-2*s*s*s + 3*s*s) * v2)
                + (v3 - v1) * 0.5f * (s*s*s - s*s);
    }
}
