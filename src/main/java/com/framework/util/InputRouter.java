package com.framework.util;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * Hands each input event to its processors in the order they were added.
 */
public final class InputRouter extends InputMultiplexer {
    private int inputMode;

    /**
     * The processor goes last. InputMultiplexer offers each event in order and stops at the first
     * processor that returns true.
     */
    public void addInputProcessor(InputProcessor processor) {
        addProcessor(processor);
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public int getInputMode() {
        return inputMode;
    }
}
