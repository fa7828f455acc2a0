package com.game.widgets.sprite;

public final class FrameAnimation<T>
{

    public final T frames[];
    public int index;
    final float frameDuration;
    private float time;

    public FrameAnimation(float frameDuration, T... frames)
    {
        this.frameDuration = frameDuration;
        this.frames = frames;
    }

    /**
     * The frames array is shared with the source animation, and the time starts again at 0.
     */
    public FrameAnimation(FrameAnimation<T> animation)
    {
        frameDuration = animation.frameDuration;
        frames = animation.frames;
    }

    public final T getFrame(float elapsed)
    {
        // Looping lookup by elapsed time: with frameDuration 0.15 and elapsed 0.5, index 3 is taken
        // modulo the frame count. A negative elapsed would give a negative index and throw.
        index = (int)(elapsed / frameDuration);
        index = index % frames.length;
        return frames[index];
    }

    // Mode 1 stops on the last frame, any other mode loops
    public final T nextFrame(int mode)
    {
        // The index comes from the time before the step, so the first call returns frame 0. Time
        // advances a fixed 0.01 per call whatever the real frame time is.
        index = (int)(time / frameDuration);
        time = (float)(time + 0.01);
        if (mode == 1)
        {
            index = Math.min(frames.length - 1, index);
        } else
        {
            index = index % frames.length;
        }
        return frames[index];
    }

    /**
     * This does not clear index; the next call recomputes it.
     */
    public final void reset()
    {
        time = 0.0F;
    }
}
