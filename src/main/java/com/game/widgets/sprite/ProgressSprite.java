/*
 * Draws an optional background sprite and a fill sprite over it, cropped to a fraction. Each draw
 * resizes the fill and sets its texture region from the saved original coordinates. With full set
 * it grows in width from the left; otherwise it grows upward from the bottom edge when horizontal,
 * or downward from the top edge when not. The position stays at 0, 0 until reset moves it.
 */
package com.game.widgets.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class ProgressSprite
{

    Sprite backSprite;
    public float width;
    private float height;
    private float u1;
    private float v1;
    private float u2;
    private float v2;
    boolean horizontal;
    Sprite fillSprite;
    float offsetX;
    float offsetY;
    private boolean full;
    private float progress;
    private float positionX;
    private float positionY;
    private Vector2 offset = new Vector2();

    public ProgressSprite(TextureRegion back, TextureRegion fill)
    {
        fillSprite = new Sprite(fill);
        if (back != null)
        {
            backSprite = new Sprite(back);
        }
        full = true;
        width = fillSprite.getWidth();
        height = fillSprite.getHeight();
        // The original coordinates are kept because each draw overwrites the fill's region, and
        // the cropped edge is interpolated from them.
        u1 = fill.getU();
        v1 = fill.getV();
        u2 = fill.getU2();
        v2 = fill.getV2();
        if (back != null)
        {
            // centre the fill inside the background
            offsetX = backSprite.getWidth() / 2.0F - width / 2.0F;
            offsetY = backSprite.getHeight() / 2.0F - height / 2.0F;
        }
        horizontal = true;
    }

    /**
     * fraction is the fill fraction and is expected in 0..1. Width or height and the texture
     * coordinate are both scaled by it, so the texture is cropped instead of stretched.
     */
    public final void draw(SpriteBatch batch, float fraction)
    {
        progress = fraction;
        if (backSprite != null)
        {
            backSprite.setPosition(positionX, positionY);
            backSprite.draw(batch);
        }
        if (full)
        {
            fillSprite.setBounds(positionX + offset.x + offsetX, positionY + offset.y + offsetY, width * progress, height);
            // Example: u1 0.2, u2 0.6 and fraction 0.5 give a right edge of 0.4 and half the
            // width.
            fillSprite.setRegion(u1, v1, (1.0F - progress) * u1 + u2 * progress, v2);
            fillSprite.draw(batch);
            return;
        }
        if (horizontal)
        {
            fillSprite.setBounds(positionX + offset.x + offsetX, positionY + offset.y + offsetY, width, height * progress);
            fillSprite.setRegion(u1, progress * v1 + v2 * (1.0F - progress), u2, v2);
            fillSprite.draw(batch);
            return;
        } else
        {
            fillSprite.setBounds(positionX + offset.x + offsetX, positionY + offset.y + offsetY + height * (1.0F - progress), width, height * progress);
            fillSprite.setRegion(u1, v1, u2, (1.0F - progress) * v1 + v2 * progress);
            fillSprite.draw(batch);
            return;
        }
    }

    public final void reset()
    {
        positionX = 183F;
        positionY = 80F;
    }
}
