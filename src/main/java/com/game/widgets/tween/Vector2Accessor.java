package com.game.widgets.tween;

import a.b.e;

import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor
    implements e
{

    public Vector2Accessor()
    {
    }

    // Type 1 reads the vector (x, y)
    @Override
    public final int a(Object obj, int i, float af[])
    {
        Vector2 vector2 = (Vector2)obj;
        int count;
        switch (i)
        {
        case 1:
            af[0] = vector2.x;
            af[1] = vector2.y;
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
     * Type 1 sets the vector from af[0] and af[1]; any other type does nothing when assertions are
     * off.
     */
    @Override
    public final void b(Object obj, int i, float af[])
    {
        Vector2 vector2 = (Vector2)obj;
        switch (i)
        {
        case 1:
            vector2.set(af[0], af[1]);
            break;

        default:
            assert false;
            break;
        }
    }
}
