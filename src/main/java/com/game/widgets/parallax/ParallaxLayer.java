/*
 * Draws one row of copies of a sprite across the camera's view, in world units got by dividing
 * pixels by pixelsPerUnit, optionally with a Prop on selected tiles. Each draw measures movement
 * since the last call, from camera x or, after startScrolling, from summed frame time. It shifts
 * the tile offset by that times direction.x, then draws tiles rightward from the viewport's left
 * edge.
 */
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
    private float pixelsPerUnit;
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

    public ParallaxLayer(Sprite sprite, Vector2 offset, Vector2 spacing, float pixelsPerUnit)
    {
        // A direction.x of 0 keeps tiles fixed in the world; a direction of (30, 0) given to the
        // other constructor at 60 pixels per unit becomes 0.5, so tiles follow the camera by half
        // its movement.
        direction = new Vector2(0.0F, 1.0F);
        this.pixelsPerUnit = pixelsPerUnit;
        this.sprite = sprite;
        // scl changes spacing in place and keeps it.
        tileSpacing = spacing.scl(1.0F / pixelsPerUnit);
        // Example: a 120-pixel-wide region at 60 pixels per unit gives a tile 2 units wide.
        tileWidth = sprite.getRegionWidth() * (1.0F / pixelsPerUnit);
        tileHeight = sprite.getRegionHeight() * (1.0F / pixelsPerUnit);
        sprite.setOrigin(tileWidth / 2.0F, tileHeight / 2.0F);
        sprite.setSize(tileWidth, tileHeight);
        // offset is scaled and then shifted half a tile left. The second assignment stores the
        // same mutated object.
        tileOffset = offset.scl(1.0F / pixelsPerUnit);
        tileOffset = offset.add(-tileWidth / 2.0F, 0.0F);
    }

    public ParallaxLayer(Sprite sprite, Vector2 offset, Vector2 spacing, Vector2 direction, float pixelsPerUnit)
    {
        this(sprite, offset, spacing, pixelsPerUnit);
        // Direction is divided by pixelsPerUnit as well, so it acts as a per-unit factor.
        this.direction = direction.scl(1.0F / pixelsPerUnit);
    }

    public final void draw(OrthographicCamera camera, SpriteBatch batch, float delta)
    {
        float cameraX = camera.position.x;
        // On the first call lastX is 0, so the whole camera x counts as movement; in time mode
        // elapsed grows by delta, so scrollDelta equals delta.
        if (autoScroll)
        {
            elapsed = elapsed + delta;
            scrollDelta = elapsed - lastX;
            lastX = elapsed;
        } else
        {
            scrollDelta = cameraX - lastX;
            lastX = cameraX;
        }
        tileOffset.x = tileOffset.x + direction.x * scrollDelta;
        // index of the first tile at the left edge of the viewport
        int i = (int)Math.floor((cameraX + (tileSpacing.x - tileOffset.x) - camera.viewportWidth / 2.0F) / (tileSpacing.x + tileWidth));
        // Since tileOffset.x holds the offset minus half a tile, this reduces to (tileOffset.x +
        // tileWidth/2) + (i - 1) * (tileWidth + spacing), so drawing starts one tile left of index
        // i; with tileWidth 2, spacing 0 and tileOffset.x -1, i = 3 gives x = 4.
        float x = tileOffset.x + (i - 1) * tileSpacing.x + (tileWidth / 2.0F) * (i * 2.0F - 1.0F);
        // With a direction.y of 1, y snaps the camera's y toward zero to a multiple of tileHeight
        // + spacing.y: camera y 5 with a period of 2 gives 4.
        float y = camera.position.y - camera.position.y * direction.y % (tileHeight + tileSpacing.y);
        do
        {
            if (!hidden)
            {
                sprite.setPosition(x, tileOffset.y + y);
                sprite.draw(batch);
            }
            if (layerProp != null)
            {
                if (layerProp.frames != null)
                {
                    // Picks every interval-th tile counting from startOffset, e.g. startOffset 1
                    // and interval 3 pick tiles 1, 4, 7 and also -2, since Java's remainder of -3
                    // by 3 is 0; an interval of 0 throws ArithmeticException.
                    if ((i - startOffset) % interval == 0)
                    {
                        // i % 3 / 100 is integer division and is always 0, so only delta reaches
                        // the prop.
                        layerProp.drawFrame(batch, i % 3 / 100 + delta, x, y);
                    }
                } else
                if (layerProp.strip != null)
                {
                    if ((i - startOffset) % interval == 0)
                    {
                        layerProp.drawStrip(batch, x, y);
                    }
                } else
                if ((i - startOffset) % interval == 0)
                {
                    if (scattered)
                    {
                        for (int j = 0; j < scatterRange.x; j++)
                        {
                            for (int k = 0; k < scatterRange.y; k++)
                            {
                                // 4 % (i * 100 + 50) binds first, and a cell is kept when the
                                // product's remainder by 10 is at least 3, so negative products
                                // drop out; for i 0 and k 0, j 0 gives 4 or 8 and is kept, while j
                                // 1 gives 5 (kept) with randomSign 1 but 10 (dropped) with 2.
                                if (((k * 5 + j + i * 3 + 4 % (i * 100 + 50)) * randomSign) % 10 >= 3)
                                {
                                    layerProp.drawAt(i % 3 / 100 + delta, batch, spacingVector.x * j + x, spacingVector.y * k + y);
                                }
                            }

                        }

                    } else
                    {
                        layerProp.drawAt(delta, batch, x, y);
                    }
                }
            }
            if (hidden)
            {
                sprite.setPosition(x, tileOffset.y + y);
                sprite.draw(batch);
            }
            i++;
            x = x + (tileWidth + tileSpacing.x);
        } while (x < camera.position.x + camera.viewportWidth / 2.0F);
    }

    // Draws the tiles over the prop instead of under it
    public final void hide()
    {
        hidden = true;
    }

    // Repeats the prop over a grid, leaving out a pseudo-random part of the cells
    public final void scatter(Vector2 spacing, Vector2 range)
    {
        scattered = true;
        // scl scales the caller's vector in place.
        spacingVector = spacing.scl(1.0F / pixelsPerUnit);
        scatterRange = range;
        // randomSign is 1 or 2 and fixed from here on, so the same cells stay left out from frame
        // to frame.
        randomSign = new Random().nextInt(2) + 1;
    }

    public final void setProp(Prop prop, int startOffset, int interval)
    {
        // interval serves as a modulus for each drawn tile while a prop is set, so it must not be
        // 0.
        this.startOffset = startOffset;
        this.interval = interval;
        layerProp = prop;
    }

    public final void startScrolling()
    {
        autoScroll = true;
    }
}
