/*
 * Plays a Sound at its volume times GameSettings.volumeScale, and stays silent while
 * GameSettings.soundEnabled is false.
 */
package com.framework.audio;

import com.framework.core.GameSettings;
import com.badlogic.gdx.audio.Sound;

/**
 * Encapsulates a sound instance that can be played.
 *
 */
public final class SoundEffect {
    private Sound sound;
    private float volume;

    public SoundEffect(Sound sound) {
        this.sound = sound;
        // At full volume, volumeScale alone sets the loudness.
        this.volume = 1f;
    }

    public final void play() {
        if (GameSettings.soundEnabled) {
            sound.play(volume * GameSettings.volumeScale);
        }
    }
}
