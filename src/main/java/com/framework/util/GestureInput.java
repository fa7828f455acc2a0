package com.framework.util;

import com.framework.core.BaseGame;
import com.badlogic.gdx.input.GestureDetector;

/**
 * Wrapper class for GestureDetector. Makes it easier to listen for gesture input.
 *
 */
public class GestureInput implements GestureDetector.GestureListener {
    /**
     * Each callback returns false, so gestures are not consumed. Subclasses override the ones they
     * need.
     */
    private GestureDetector detector;

    public GestureInput() {
        detector = new GestureDetector(this);
    }

    /**
     * The detector only receives input after it is added to the game's router.
     */
    public final void attach(BaseGame game) {
        game.addInputProcessor(detector);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean tap(int x, int y, int count) {
        return false;
    }

    @Override
    public boolean longPress(int x, int y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean pan(int x, int y, int deltaX, int deltaY) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }
}
