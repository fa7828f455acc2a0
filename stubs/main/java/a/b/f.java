// The tween library under the short names that the game reaches it by: hands on to the served
// Universal Tween Engine (org.mini2Dx:universal-tween-engine, package aurelienribon.tweenengine).
// f is a callback: a() is its event (a timeline's completion).
package a.b;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

public interface f extends TweenCallback {
    void a();

    @Override
    default void onEvent(int type, BaseTween<?> source) {
        a();
    }
}
