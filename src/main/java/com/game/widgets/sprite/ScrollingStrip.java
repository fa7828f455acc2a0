/*
 * Shows a sliding horizontal window onto a sprite's texture region. Each scrollAndDraw advances
 * offset by step as a fraction of the region width, wrapping at 1, and turns the requested width
 * into a u range starting at offset. It draws only sprites[0], at the position last given to
 * setPosition.
 */
package com.game.widgets.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class ScrollingStrip
{

    Sprite sprites[];
    boolean loaded[];
    private float offset;
    private float regionU1;
    private float regionU2;
    private float stripWidth;
    private float stripHeight;
    private float x;
    private float y;
    private float drawWidth;
    private float baseU1;
    private float baseV1;
    private float baseU2;
    private float baseV2;

    public ScrollingStrip(Sprite sprite)
    {
        sprites = new Sprite[2];
        loaded = new boolean[2];
        sprites[0] = new Sprite(sprite);
        sprites[1] = new Sprite(sprite);
        loaded[0] = true;
        stripWidth = sprites[0].getWidth();
        stripHeight = sprites[0].getHeight();
        baseU1 = sprite.getU();
        baseV1 = sprite.getV();
        baseU2 = sprite.getU2();
        baseV2 = sprite.getV2();
    }

    public final void scrollAndDraw(SpriteBatch batch, float step, float width)
    {
        offset += step;
        // Example: 0.9998 plus 0.0005 wraps to 0.0003.
        offset = offset % 1.0F;
        regionU1 = baseU1 + (baseU2 - baseU1) * offset;
        // The right edge of the region is derived from the requested width and clamped to the
        // region end below. The draw width then shrinks near the wrap point instead of drawing a
        // second copy.
        regionU2 = baseU1 + ((baseU2 - baseU1) / stripWidth) * width + (baseU2 - baseU1) * offset;
        if (regionU2 > baseU2)
        {
            regionU2 = baseU2;
        }
        if (regionU1 > baseU2)
        {
            regionU1 = baseU2;
        }
        sprites[0].setRegion(regionU1, baseV1, regionU2, baseV2);
        // Example: u from 0 to 1, stripWidth 4, width 2 and offset 0.75 give u from 0.75 to a
        // clamped 1, so the draw width is 0.25 times 4, which is 1.
        drawWidth = ((regionU2 - regionU1) * stripWidth) / (baseU2 - baseU1);
        sprites[0].setBounds(x, y, drawWidth, stripHeight);
        sprites[0].draw(batch);
    }

    public final void setPosition(float x, float y)
    {
        this.x = x;
        this.y = y;
    }
}
