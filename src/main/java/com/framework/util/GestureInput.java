/*
 * Adapts the libGDX GestureDetector to a simpler listener. The detector made in the constructor
 * reports to this object, and the float callbacks truncate their values to int and hand them to
 * int overloads, which subclasses override. Every callback returns false, so by default no gesture
 * is marked as handled. attach must be called before the detector receives any input, because that
 * is where it joins the game's input processors.
 */
package com.framework.util;

import com.framework.core.BaseGame;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;

/**
 * Wrapper class for GestureDetector. Makes it easier to listen for gesture input.
 *
 */
public class GestureInput implements GestureDetector.GestureListener {
    private GestureDetector detector;

    public GestureInput() {
        detector = new GestureDetector(this);
    }

    public final void attach(BaseGame game) {
        game.addInputProcessor(detector);
    }

    public boolean touchDown(int x, int y, int pointer) {
        return false;
    }

    public boolean tap(int x, int y, int count) {
        return false;
    }

    public boolean longPress(int x, int y) {
        return false;
    }

    public boolean fling(float velocityX, float velocityY) {
        return false;
    }

    public boolean pan(int x, int y, int deltaX, int deltaY) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    // The listener's float forms hand on to the int forms above, which screens override.
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return touchDown((int) x, (int) y, pointer);
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return tap((int) x, (int) y, count);
    }

    @Override
    public boolean longPress(float x, float y) {
        return longPress((int) x, (int) y);
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // The button is dropped, so the int overloads cannot tell which button flung.
        return fling(velocityX, velocityY);
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // The int cast truncates toward zero: x 12.7 becomes 12 and deltaX -0.5 becomes 0, so slow
        // pans can report no movement.
        return pan((int) x, (int) y, (int) deltaX, (int) deltaY);
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
