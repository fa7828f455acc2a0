package com.game.widgets.tween;

import a.b.e;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor
    implements e
{

    public CameraAccessor()
    {
    }

    // Type 1 reads the camera position (x, y)
    @Override
    public final int a(Object obj, int i, float af[])
    {
        // Any object other than an OrthographicCamera throws ClassCastException here.
        OrthographicCamera orthographiccamera = (OrthographicCamera)obj;
        int count;
        switch (i)
        {
        case 1:
            af[0] = orthographiccamera.position.x;
            af[1] = orthographiccamera.position.y;
            count = 2;
            break;

        // Unknown types return -1 when assertions are off, so callers must not use the value as a
        // length.
        default:
            assert false;
            count = -1;
            break;
        }
        return count;
    }

    /**
     * Type 1 writes the position back with z forced to 0, so any other z value is lost. Other
     * types only trip the assert and are otherwise ignored.
     */
    @Override
    public final void b(Object obj, int i, float af[])
    {
        OrthographicCamera orthographiccamera = (OrthographicCamera)obj;
        switch (i)
        {
        case 1:
            orthographiccamera.position.set(af[0], af[1], 0.0F);
            break;

        default:
            assert false;
            break;
        }
    }
}
