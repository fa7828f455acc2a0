// The tween library under the short names that the game reaches it by: hands on to the served
// Universal Tween Engine (org.mini2Dx:universal-tween-engine, package aurelienribon.tweenengine).
// e is a tween accessor: a() gets a target's values of a tween type, b() sets them.
package a.b;

import aurelienribon.tweenengine.TweenAccessor;

public interface e extends TweenAccessor<Object> {
    int a(Object target, int tweenType, float[] values);

    void b(Object target, int tweenType, float[] values);

    @Override
    default int getValues(Object target, int tweenType, float[] values) {
        return a(target, tweenType, values);
    }

    @Override
    default void setValues(Object target, int tweenType, float[] values) {
        b(target, tweenType, values);
    }
}
