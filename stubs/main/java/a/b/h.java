// The tween library under the short names that the game reaches it by: hands on to the served
// Universal Tween Engine (org.mini2Dx:universal-tween-engine, package aurelienribon.tweenengine).
// h is the manager that runs started tweens and timelines; a() updates them by a delta.
package a.b;

import aurelienribon.tweenengine.TweenManager;

public class h extends TweenManager {
    public void a(float delta) {
        update(delta);
    }
}
