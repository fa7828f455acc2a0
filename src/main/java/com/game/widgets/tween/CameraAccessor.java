/*
 * Lets the Universal Tween Engine animate an OrthographicCamera's position: tween type 1 reads x
 * and y into the values array, reports a count of 2, and writes them back.
 */
package com.game.widgets.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor
    implements TweenAccessor<OrthographicCamera>
{

    public CameraAccessor()
    {
    }

    // Type 1 reads the camera position (x, y)
    @Override
    public final int getValues(OrthographicCamera camera, int tweenType, float values[])
    {
        int count;
        switch (tweenType)
        {
        case 1:
            values[0] = camera.position.x;
            values[1] = camera.position.y;
            count = 2;
            break;

        // Other types fail the assertion when assertions are on, and otherwise return -1.
        default:
            assert false;
            count = -1;
            break;
        }
        return count;
    }

    @Override
    public final void setValues(OrthographicCamera camera, int tweenType, float values[])
    {
        switch (tweenType)
        {
        case 1:
            // z is set to 0, replacing any other camera depth.
            camera.position.set(values[0], values[1], 0.0F);
            break;

        default:
            assert false;
            break;
        }
    }
}
