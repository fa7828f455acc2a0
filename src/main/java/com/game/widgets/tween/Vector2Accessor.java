package com.game.widgets.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor
    implements TweenAccessor<Vector2>
{

    public Vector2Accessor()
    {
    }

    // Type 1 reads the vector (x, y)
    @Override
    public final int getValues(Vector2 vector, int tweenType, float values[])
    {
        int count;
        switch (tweenType)
        {
        case 1:
            values[0] = vector.x;
            values[1] = vector.y;
            count = 2;
            break;

        // Unknown types return -1, and nothing is written to the array.
        default:
            assert false;
            count = -1;
            break;
        }
        return count;
    }

    /**
     * Type 1 sets the vector from values[0] and values[1]; any other type does nothing when
     * assertions are off.
     */
    @Override
    public final void setValues(Vector2 vector, int tweenType, float values[])
    {
        switch (tweenType)
        {
        case 1:
            vector.set(values[0], values[1]);
            break;

        default:
            assert false;
            break;
        }
    }
}
