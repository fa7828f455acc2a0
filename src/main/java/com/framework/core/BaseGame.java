package com.framework.core;

import com.soldarex.effects.TransitionSequence;
import com.soldarex.effects.TransitionEffects.FadeIn;
import com.soldarex.effects.TransitionEffects.FadeOut;
import com.soldarex.effects.TransitionEffects.Transition;
import com.framework.util.GameInputProcessor;
import com.framework.util.InputRouter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

import java.util.ArrayList;

/**
 * A base class for a libGDX application that uses {@link Screen} objects to
 * manage different screens of the application. When setting your screen,
 * consider using {@link #setScreenWithTransition(Screen)} to smoothly fade in
 * and out of screens.
 * 
 */
public abstract class BaseGame implements ApplicationListener {
    protected Screen screen;
    private InputRouter inputMultiplexer;

    public abstract Screen createInitialScreen();

    /**
     * Sets the current screen to the given screen. Calls current screen's
     * {@link Screen#pause()}, {@link Screen#dispose()}, and the new screen's
     * {@link Screen#show()}.
     * 
     * @param newScreen
     *            the new screen to switch to
     */
    public final void setScreen(Screen newScreen) {
        // The old screen is paused and disposed before the new one is shown, so it must not be
        // used after this call.
        screen.pause();
        screen.dispose();
        screen = newScreen;
        screen.show();

        if (MainGame.listener != null) {
            // A banner shows only on a loading screen, and no interstitial is asked for.
            MainGame.listener.showAd(screen.isLoadingScreen(), false);
        }
    }

    /**
     * Creates a TransitionSequence and uses it to smoothly transition from
     * the current screen to next.
     */
    public final void setScreenWithTransition(Screen next) {
        ArrayList<Transition> transitions = new ArrayList<Transition>();
        transitions.add(new FadeIn());
        transitions.add(new FadeOut());

        // The transition itself becomes the current screen and receives this game, the outgoing
        // screen and the target screen.
        Screen transition = new TransitionSequence(this, screen, next, transitions);
        setScreen(transition);
    }

    public final Screen getScreen() {
        return screen;
    }

    public final void addInputProcessor(InputProcessor processor) {
        inputMultiplexer.addInputProcessor(processor);
    }

    public final void setInputMode(int inputMode) {
        inputMultiplexer.setInputMode(inputMode);
    }

    public final int getInputMode() {
        return inputMultiplexer.getInputMode();
    }

    /**
     * Sets up input handling and creates the initial screen.
     */
    @Override
    public void create() {
        // The router must exist before addInputProcessor is called, and the game processor is
        // added first.
        inputMultiplexer = new InputRouter();
        addInputProcessor(new GameInputProcessor(this));
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key lets GameInputProcessor treat it as a quit request.
        Gdx.input.setCatchBackKey(true);
        // Runs last, so the initial screen sees input handling already in place.
        screen = createInitialScreen();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    /**
     * Delegates to the current screen so that it can update and render itself.
     */
    @Override
    public void render() {
        // Update and render are both given the frame delta, with update running first.
        screen.update(Gdx.graphics.getDeltaTime());
        screen.render(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void pause() {
        screen.pause();
    }

    @Override
    public void dispose() {
        screen.dispose();
    }
}
