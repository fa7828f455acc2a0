// The tween library under the short names that the game reaches it by: hands on to the served
// Universal Tween Engine (org.mini2Dx:universal-tween-engine, package aurelienribon.tweenengine).
// d is a tween of a target's type 1 values.
package a.b;

import aurelienribon.tweenengine.Tween;

public final class d {
    final Tween tween;

    private d(Tween tween) {
        this.tween = tween;
    }

    /** Set-up call of the engine; the served engine needs none. */
    public static void o() {
    }

    /** Set-up call of the engine; the served engine needs none. */
    public static void n() {
    }

    public static void a(Class<?> targetClass, e accessor) {
        Tween.registerAccessor(targetClass, accessor);
    }

    public static d a(Object target, float duration) {
        return new d(Tween.to(target, 1, duration));
    }

    public d a(float value1, float value2) {
        tween.target(value1, value2);
        return this;
    }
}
