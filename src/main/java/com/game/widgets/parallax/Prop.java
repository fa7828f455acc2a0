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
    public Prop(Sprite sprite1, Vector2 vector2, byte byte1)
    {
        pulsing = false;
        pulseMax = 1.0F;
        pulseMin = 1.0F;
        pulseSpeed = 1.0F;
        scale = 1.0F;
        rotating = false;
        direction = 1;
        setSprite(sprite1);
        // mul scales the caller's vector in place and keeps it, so the caller's Vector2 is
        // changed.
        position = vector2.scl(1.0F / pixelsPerUnit);
        pulsing = true;
        pulseMin = 0.8F;
        pulseMax = 1.3F;
        pulseSpeed = 0.025F;
    }

    // Scrolling strip prop
    public Prop(Sprite sprite1, Vector2 vector2)
    {
        pulsing = false;
        pulseMax = 1.0F;
        pulseMin = 1.0F;
        pulseSpeed = 1.0F;
        scale = 1.0F;
        rotating = false;
        direction = 1;
        setSprite(sprite1);
        position = vector2.scl(1.0F / pixelsPerUnit);
        sprite.setRegion(sprite1.getU(), sprite1.getV(), sprite1.getU2(), sprite1.getV2());
        // This centres the sprite on the prop position before the strip copies it. The strip keeps
        // its own copies, so later changes to sprite are not seen.
        placeSprite(sprite, width, height, 0.0F, 0.0F);
        strip = new ScrollingStrip(sprite);
        interval = 0.0005F;
        // The strip's requested width is 139 pixels expressed in world units.
        spacing = 139F / pixelsPerUnit;
    }

    // Animated prop cycling through the given frames
    public Prop(Sprite asprite[], Vector2 vector2)
    {
        pulsing = false;
        pulseMax = 1.0F;
        pulseMin = 1.0F;
        pulseSpeed = 1.0F;
        scale = 1.0F;
        rotating = false;
        direction = 1;
        // This must be set before position is scaled, because this constructor does not call
        // setSprite. Every frame is sized from the first frame's region.
        pixelsPerUnit = 60F;
        position = vector2.scl(1.0F / pixelsPerUnit);
        float f = asprite[0].getRegionWidth();
        float f1 = asprite[0].getRegionHeight();
        for (int i = 0; i < asprite.length; i++)
        {
            placeSprite(asprite[i], f / pixelsPerUnit, f1 / pixelsPerUnit, 0.0F, 0.0F);
        }

        frames = new FrameAnimation<>(0.15F, asprite);
    }

    private void setSprite(Sprite sprite1)
    {
        pixelsPerUnit = 60F;
        sprite = new Sprite(sprite1);
        baseWidth = sprite.getWidth() / pixelsPerUnit;
        baseHeight = sprite.getHeight() / pixelsPerUnit;
        // width and height start at the unscaled size; pulsing later overwrites them with scaled
        // values.
        width = baseWidth;
        height = baseHeight;
    }

    /**
     * f is the frame delta. Scale bounces between pulseMin and pulseMax, reversing at each bound;
     * the overshoot is clamped.
     */
    public final void drawAt(float f, SpriteBatch spritebatch, float f1, float f2)
    {
        sprite.setPosition(position.x + f1, position.y + f2);
        if (pulsing)
        {
            scale = scale + (float)direction * f * pulseSpeed;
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
            placeSprite(sprite, scale * baseWidth, scale * baseHeight, f1, f2);
        }
        // Rotation reuses pulseSpeed as degrees per unit of f.
        if (rotating)
        {
            sprite.setRotation(sprite.getRotation() + pulseSpeed * f);
        }
        sprite.draw(spritebatch);
    }

    public final void drawFrame(SpriteBatch spritebatch, float f, float f1, float f2)
    {
        // The current frame replaces the sprite, so drawAt positions and draws that frame.
        sprite = frames.getFrame(elapsed);
        drawAt(f, spritebatch, f1, f2);
        elapsed = elapsed + f;
    }

    public final void drawStrip(SpriteBatch spritebatch, float f, float f1)
    {
        strip.setPosition(position.x + f, position.y + f1);
        strip.scrollAndDraw(spritebatch, interval, spacing);
    }

    // Sizes the sprite and centres it on (f2, f3) relative to the prop position
    private void placeSprite(Sprite sprite1, float f, float f1, float f2, float f3)
    {
        width = f;
        height = f1;
        sprite1.setPosition((f2 - width / 2.0F) + position.x, (f3 - height / 2.0F) + position.y);
        sprite1.setSize(width, height);
        sprite1.setOrigin(width / 2.0F, height / 2.0F);
    }
}
