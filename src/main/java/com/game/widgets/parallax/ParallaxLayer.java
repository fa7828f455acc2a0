package com.game.widgets.parallax;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class ParallaxLayer
{

    public float tileWidth;
    public float tileHeight;
    private float speed;
    private float lastX;
    private float scrollDelta;
    private float elapsed;
    private Sprite sprite;
    private Vector2 direction;
    private Prop layerProp;
    private int startOffset;
    private int interval;
    private boolean autoScroll;
    private boolean scattered;
    private Vector2 spacingVector;
    private Vector2 scatterRange;
    private int randomSign;
    private boolean hidden;
    private Vector2 tileOffset;
    private Vector2 tileSpacing;

    public ParallaxLayer(Sprite sprite1, Vector2 vector, Vector2 vector1, float f)
    {
        speed = 60F;
        direction = new Vector2(0.0F, 1.0F);
        speed = f;
        sprite = sprite1;
        // mul changes vector1 in place and keeps it.
        tileSpacing = vector1.scl(1.0F / speed);
        tileWidth = (float)sprite1.getRegionWidth() * (1.0F / speed);
        tileHeight = (float)sprite1.getRegionHeight() * (1.0F / speed);
        sprite.setOrigin(tileWidth / 2.0F, tileHeight / 2.0F);
        sprite.setSize(tileWidth, tileHeight);
        // vector is scaled and then shifted half a tile left. The second assignment stores the
        // same mutated object.
        tileOffset = vector.scl(1.0F / speed);
        tileOffset = vector.add(-tileWidth / 2.0F, 0.0F);
    }

    public ParallaxLayer(Sprite sprite1, Vector2 vector, Vector2 vector1, Vector2 vector2, float f)
    {
        this(sprite1, vector, vector1, f);
        // Direction is divided by f as well, so it acts as a per-unit factor.
        direction = vector2.scl(1.0F / f);
    }

    /**
     * Tiles are drawn left to right from just off the left edge until one starts past the right
     * edge of the viewport. The loop always draws at least one tile.
     */
    public final void draw(OrthographicCamera orthographiccamera, SpriteBatch spritebatch, float f)
    {
        float f1 = orthographiccamera.position.x;
        // After startScrolling, the layer moves with accumulated time instead of camera x
        // movement.
        if (autoScroll)
        {
            elapsed = elapsed + f;
            scrollDelta = elapsed - lastX;
            lastX = elapsed;
        } else
        {
            scrollDelta = f1 - lastX;
            lastX = f1;
        }
        tileOffset.x = tileOffset.x + direction.x * scrollDelta;
        // index of the first tile at the left edge of the viewport
        int i = (int)Math.floor((f1 + (tileSpacing.x - tileOffset.x) - orthographiccamera.viewportWidth / 2.0F) / (tileSpacing.x + tileWidth));
        float f2 = tileOffset.x + (float)(i - 1) * tileSpacing.x + (tileWidth / 2.0F) * ((float)i * 2.0F - 1.0F);
        // The vertical tile start follows the camera, wrapped by the tile height plus spacing.
        float f3 = orthographiccamera.position.y - orthographiccamera.position.y * direction.y % (tileHeight + tileSpacing.y);
        do
        {
            if (!hidden)
            {
                sprite.setPosition(f2, tileOffset.y + f3);
                sprite.draw(spritebatch);
            }
            if (layerProp != null)
            {
                if (layerProp.frames != null)
                {
                    // The prop is drawn on every interval-th tile counted from startOffset.
                    // setProp must have been called with a non-zero interval, or this divides by
                    // zero.
                    if ((i - startOffset) % interval == 0)
                    {
                        // i % 3 / 100 is integer division and is always 0, so only f reaches the
                        // prop.
                        layerProp.drawFrame(spritebatch, i % 3 / 100 + f, f2, f3);
                    }
                } else
                if (layerProp.strip != null)
                {
                    if ((i - startOffset) % interval == 0)
                    {
                        layerProp.drawStrip(spritebatch, f2, f3);
                    }
                } else
                if ((i - startOffset) % interval == 0)
                {
                    if (scattered)
                    {
                        for (int j = 0; (float)j < scatterRange.x; j++)
                        {
                            for (int k = 0; (float)k < scatterRange.y; k++)
                            {
                                // A fixed pattern hashed from cell and tile index, times
                                // randomSign (1 or 2), skips roughly 30% of cells.
                                if (((k * 5 + j + i * 3 + 4 % (i * 100 + 50)) * randomSign) % 10 >= 3)
                                {
                                    layerProp.drawAt(i % 3 / 100 + f, spritebatch, spacingVector.x * (float)j + f2, spacingVector.y * (float)k + f3);
                                }
                            }

                        }

                    } else
                    {
                        layerProp.drawAt(f, spritebatch, f2, f3);
                    }
                }
            }
            if (hidden)
            {
                sprite.setPosition(f2, tileOffset.y + f3);
                sprite.draw(spritebatch);
            }
            i++;
            f2 = f2 + (tileWidth + tileSpacing.x);
        } while (f2 < orthographiccamera.position.x + orthographiccamera.viewportWidth / 2.0F);
    }

    // Draws the tiles over the prop instead of under it
    public final void hide()
    {
        hidden = true;
    }

    // Repeats the prop over a grid, leaving out a pseudo-random part of the cells
    public final void scatter(Vector2 vector, Vector2 vector1)
    {
        scattered = true;
        // mul scales the caller's vector in place.
        spacingVector = vector.scl(1.0F / speed);
        scatterRange = vector1;
        // The random sign is picked once per scatter call, so the pattern is stable from frame to
        // frame.
        randomSign = new Random().nextInt(2) + 1;
    }

    public final void setProp(Prop prop, int i, int j)
    {
        startOffset = i;
        interval = j;
        layerProp = prop;
    }

    public final void startScrolling()
    {
        autoScroll = true;
    }
}
