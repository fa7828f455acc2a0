/*
 * Wraps a looping Music track whose playing state follows GameSettings.musicEnabled each time
 * update runs, and whose volume fadeIn and fadeOut move by fadeStep. Every volume change goes
 * through applyVolume, which clamps to 0..maxVolume, stores the result and sends it to the music
 * scaled by GameSettings.volumeScale.
 */
package com.framework.audio;

import com.framework.core.GameSettings;
import com.badlogic.gdx.audio.Music;

/**
 * Encapsulates a music instance that can be faded in or out.
 * 
 */
public final class MusicFader {
    private Music music;
    private float volume;
    private float maxVolume;

    /**
     * Volume change per fadeIn or fadeOut call; neither call changes anything while the music is
     * not playing.
     */
    private float fadeStep = 0.01f;

    public MusicFader(Music music) {
        this.music = music;
        this.maxVolume = 0.6f;
        this.volume = maxVolume;
        music.setLooping(true);
        music.setVolume(0.6f);
    }

    /**
     * Applies the current volume and plays or pauses the music according to the settings.
     */
    public final void update() {
        if (GameSettings.musicEnabled) {
            applyVolume(volume);

            if (!music.isPlaying()) {
                music.play();
            }
        } else {
            if (music.isPlaying()) {
                music.pause();
            }
        }
    }

    public final void pause() {
        music.pause();
    }

    public final void resume() {
        update();
    }

    public final void fadeIn() {
        if (music.isPlaying() && volume + fadeStep < 1) {
            volume += fadeStep;
            applyVolume(volume);
        }
    }

    public final void fadeOut() {
        if (music.isPlaying() && volume - fadeStep > 0) {
            volume -= fadeStep;
            applyVolume(volume);
        }
    }

    /**
     * Example: at volume 0.6, fadeIn gives 0.61, which is clamped back to 0.6, so the fades stay
     * within 0..maxVolume.
     */
    private void applyVolume(float volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > maxVolume) {
            volume = maxVolume;
        }
        this.volume = volume;
        music.setVolume(volume*GameSettings.volumeScale);
    }
}
