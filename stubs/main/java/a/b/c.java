// The tween library under the short names that the game reaches it by: hands on to the served
// Universal Tween Engine (org.mini2Dx:universal-tween-engine, package aurelienribon.tweenengine).
// c is a timeline: n() creates a sequence, o() and p() begin a nested sequence and parallel, q()
// ends one, a() pushes a tween, sets the callback or starts it on a manager.
package a.b;

import aurelienribon.tweenengine.Timeline;

public final class c {
    private final Timeline timeline;

    private c(Timeline timeline) {
        this.timeline = timeline;
    }

    public static c n() {
        return new c(Timeline.createSequence());
    }

    public c o() {
        timeline.beginSequence();
        return this;
    }

    public c p() {
        timeline.beginParallel();
        return this;
    }

    public c q() {
        timeline.end();
        return this;
    }

    public c a(d tween) {
        timeline.push(tween.tween);
        return this;
    }

    public c a(f callback) {
        timeline.setCallback(callback);
        return this;
    }

    public c a(h manager) {
        timeline.start(manager);
        return this;
    }
}
