package com.framework.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;

/**
 * A screen of a {@link BaseGame}: updated and rendered each frame while it is the game's current
 * screen, and told of touches and of the back key by the game's input processor.
 */
public abstract class Screen {
    protected BaseGame game;

    public Screen(BaseGame game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void render(float deltaTime);

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Leaves only the game's own input processor in the router; a screen adds its gesture
     * listener after this.
     */
    public void show() {
        ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().truncate(1);
    }

    public void hide() {
    }

    public void dispose() {
    }

    public void leave() {
    }

    public void destroy() {
    }

    /**
     * What the back key asks of the screen: the screen's own back handling.
     */
    public void quit() {
        // Screens that claim the back key get onBackPressed. All others get back(), which does
        // nothing unless overridden.
        if (handlesBackKey()) {
            onBackPressed();
        } else {
            back();
        }
    }

    public void back() {
    }

    public boolean touchDown() {
        return false;
    }

    public boolean touchUp() {
        return false;
    }

    public boolean touchDragged() {
        return false;
    }

    public boolean keepsPrevious() {
        return false;
    }

    public boolean isLoadingScreen() {
        return false;
    }

    public boolean isBlocking() {
        return false;
    }

    public boolean isTransparent() {
        return false;
    }

    public boolean isClosable() {
        return false;
    }

    public boolean isOverlay() {
        return false;
    }

    public boolean handlesBackKey() {
        return false;
    }

    public void onBackPressed() {
    }

    public boolean onMenuPressed() {
        return false;
    }

    public boolean onSearchPressed() {
        return false;
    }
}
