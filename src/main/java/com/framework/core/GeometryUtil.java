/*
 * Point-in-rectangle test with edges included: x 10 lies inside a rectangle at x 0 with width 10.
 */
package com.framework.core;

import com.badlogic.gdx.math.Rectangle;

public final class GeometryUtil {
    public static boolean containsPoint(Rectangle rect, float x, float y) {
        return rect.x <= x &&
                rect.x + rect.width >= x &&
                rect.y <= y &&
                rect.y + rect.height >= y;
    }
}
