package com.framework.util;

import com.framework.core.BaseGame;
import com.framework.core.Screen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

/**
 * Catches input and forwards it to the current screen.
 * 
 */
public final class GameInputProcessor implements InputProcessor {
    BaseGame game;

    public GameInputProcessor(BaseGame game) {
        this.game = game;
    }

    /**
     * Asks the current screen to quit when the back or escape key is pressed.
     */
    @Override
    public final boolean keyDown(int keycode) {
        if(keycode == Keys.BACK || keycode == Keys.ESCAPE)
        {
            game.getScreen().quit();
        }
        // Returning false lets the key continue on to any later processors.
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }

    /**
     * Notifies the current screen of a touch down. Never consumes the event.
     */
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Screen screen = game.getScreen();
        // The height is read but not used.
        Gdx.graphics.getHeight();
        // Coordinates and pointer are not forwarded. The screen only learns that a touch happened.
        screen.touchDown();
        return false;
    }

    /**
     * Notifies the current screen of a drag. Never consumes the event.
     */
    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        Screen screen = game.getScreen();
        Gdx.graphics.getHeight();
        screen.touchDragged();
        return false;
    }

    /**
     * Notifies the current screen of a touch up. Never consumes the event.
     */
    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Screen screen = game.getScreen();
        Gdx.graphics.getHeight();
        screen.touchUp();
        return false;
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
