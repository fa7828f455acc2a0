/*
 * Starts the game on a SplashScreen and owns the SpriteBatch shared with it. The platform callback
 * is kept in a static field so that other classes can reach it.
 */
package com.framework.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sollarel.monster.truck.lite.levelselect.SplashScreen;

public final class MainGame extends BaseGame {
    private SpriteBatch batch;
    private Screen initialScreen;
    public static GameCallback listener;

    public MainGame(GameCallback listener) {
        this.listener = listener;
    }

    @Override
    public final Screen createInitialScreen() {
        initialScreen = new SplashScreen(this, batch);
        return initialScreen;
    }

    @Override
    public final void create() {
        // The batch must exist before super.create, which calls createInitialScreen and passes the
        // batch to it.
        batch = new SpriteBatch();
        super.create();
    }

    @Override
    public final void dispose() {
        super.dispose();
        batch.dispose();
    }
}
