/*
 * Holds a decoration that ParallaxLayer draws at tile positions, in one of three forms set by the
 * constructor: a copied sprite that pulses in scale, a ScrollingStrip, or a FrameAnimation. Sizes
 * are pixels over a fixed 60 per unit, and the scaled position is added to each placement point.
 * drawFrame swaps in the current frame and then reuses drawAt, while drawStrip hands off to the
 * strip.
 */
package com.game.widgets.parallax;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.game.widgets.sprite.FrameAnimation;
import com.game.widgets.sprite.ScrollingStrip;

public final class Prop
{

    public ScrollingStrip strip;
    public float spacing;
    public Sprite sprite;
    public FrameAnimation<Sprite> frames;
    public Vector2 position;
    private boolean pulsing;
    private float pulseMax;
    private float pulseMin;
    private float pulseSpeed;
    private float scale;
    private int direction;
    private float baseWidth;
    private float baseHeight;
    private float width;
    private float height;
    private boolean rotating;
    private float interval;
    private float elapsed;
    private float pixelsPerUnit;

    // Pulsing prop that scales between pulseMin and pulseMax
    public Prop(Sprite sprite, Vector2 position, byte pulse)
    {
        pulsing = false;
        pulseMax = 1.0F;
        pulseMin = 1.0F;
        pulseSpeed = 1.0F;
        scale = 1.0F;
        rotating = false;
        direction = 1;
        // setSprite has to run before position is scaled because it is what sets pixelsPerUnit;
        // with the field still 0, scl would multiply by infinity.
        setSprite(sprite);
        // scl scales the caller's vector in place and keeps it, so the caller's Vector2 is
        // changed.
        this.position = position.scl(1.0F / pixelsPerUnit);
        // With speed 0.025 and a delta of 1/60, scale moves about 0.0004 per draw, so rising from
        // 1.0 to the 1.3 bound takes about 720 draws.
        pulsing = true;
        pulseMin = 0.8F;
        pulseMax = 1.3F;
        pulseSpeed = 0.025F;
    }

    // Scrolling strip prop
    public Prop(Sprite sprite, Vector2 position)
    {
        pulsing = false;
        pulseMax = 1.0F;
        pulseMin = 1.0F;
        pulseSpeed = 1.0F;
        scale = 1.0F;
        rotating = false;
        direction = 1;
        setSprite(sprite);
        this.position = position.scl(1.0F / pixelsPerUnit);
        this.sprite.setRegion(sprite.getU(), sprite.getV(), sprite.getU2(), sprite.getV2());
        // Sizes the copy in world units before ScrollingStrip copies it, since the strip reads its
        // width and height once at construction.
        placeSprite(this.sprite, width, height, 0.0F, 0.0F);
        strip = new ScrollingStrip(this.sprite);
        // The strip advances 0.0005 of its region width per drawStrip call, a full cycle every
        // 2000 calls; spacing is 139 pixels at 60 per unit, about 2.32 units, and is passed as the
        // window width.
        interval = 0.0005F;
        spacing = 139F / pixelsPerUnit;
    }

    // Animated prop cycling through the given frames
    public Prop(Sprite sprites[], Vector2 position)
    {
        pulsing = false;
        pulseMax = 1.0F;
        pulseMin = 1.0F;
        pulseSpeed = 1.0F;
        scale = 1.0F;
        rotating = false;
        direction = 1;
        // Set directly because this constructor does not call setSprite; every frame is sized from
        // the first frame's region.
        pixelsPerUnit = 60F;
        this.position = position.scl(1.0F / pixelsPerUnit);
        float frameWidth = sprites[0].getRegionWidth();
        float frameHeight = sprites[0].getRegionHeight();
        for (int i = 0; i < sprites.length; i++)
        {
            placeSprite(sprites[i], frameWidth / pixelsPerUnit, frameHeight / pixelsPerUnit, 0.0F, 0.0F);
        }

        frames = new FrameAnimation<>(0.15F, sprites);
    }

    private void setSprite(Sprite sprite)
    {
        pixelsPerUnit = 60F;
        // Copies the sprite so later size, position and region changes leave the caller's sprite
        // alone.
        this.sprite = new Sprite(sprite);
        baseWidth = this.sprite.getWidth() / pixelsPerUnit;
        baseHeight = this.sprite.getHeight() / pixelsPerUnit;
        width = baseWidth;
        height = baseHeight;
    }

    /**
     * delta is the frame delta. Scale bounces between pulseMin and pulseMax, reversing at each
     * bound; the overshoot is clamped.
     */
    public final void drawAt(float delta, SpriteBatch batch, float x, float y)
    {
        sprite.setPosition(position.x + x, position.y + y);
        if (pulsing)
        {
            // Example: scale 1.29 with delta 1 grows to 1.315, is clamped to 1.3 and turns
            // downward.
            scale = scale + direction * delta * pulseSpeed;
            if (scale < pulseMin)
            {
                scale = pulseMin;
                direction = 1;
            } else
            if (scale > pulseMax)
            {
                scale = pulseMax;
                direction = -1;
            }
            placeSprite(sprite, scale * baseWidth, scale * baseHeight, x, y);
        }
        // Rotation reuses pulseSpeed as degrees per unit of delta.
        if (rotating)
        {
            sprite.setRotation(sprite.getRotation() + pulseSpeed * delta);
        }
        sprite.draw(batch);
    }

    public final void drawFrame(SpriteBatch batch, float delta, float x, float y)
    {
        // One Prop serves every matching tile, so elapsed grows by delta once per tile drawn with
        // it, and the first draw shows frame 0 because elapsed advances afterward.
        sprite = frames.getFrame(elapsed);
        drawAt(delta, batch, x, y);
        elapsed = elapsed + delta;
    }

    public final void drawStrip(SpriteBatch batch, float x, float y)
    {
        strip.setPosition(position.x + x, position.y + y);
        strip.scrollAndDraw(batch, interval, spacing);
    }

    // Sizes the sprite and centres it on (x, y) relative to the prop position
    private void placeSprite(Sprite sprite, float width, float height, float x, float y)
    {
        this.width = width;
        this.height = height;
        sprite.setPosition((x - width / 2.0F) + position.x, (y - height / 2.0F) + position.y);
        sprite.setSize(width, height);
        sprite.setOrigin(width / 2.0F, height / 2.0F);
    }
}
