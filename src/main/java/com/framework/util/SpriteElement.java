/*
 * Holds a sprite placed by its centre, with position and size divided by scale from the caller's
 * units, and rotated about that centre. replaceSprite swaps the image while keeping the centre,
 * the rotation and the sign of width.
 */
package com.framework.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Wrapper class for Sprite objects. Allows easy transformations and rotations.
 */
public final class SpriteElement {
    public Sprite sprite;
    public float scale;
    public float x;
    public float y;
    public float width;
    public float height;
    public float rotation;

    public SpriteElement(float scale, Sprite sprite, float x, float y, float width, float height, float rotation) {
        this.sprite = new Sprite(sprite);
        this.scale = scale;
        // Example: scale 2, x 10 and width 4 store x 5 and width 2, which gives a left edge of 4.
        this.x = x/scale;
        this.y = y/scale;
        this.width = width/scale;
        this.height = height/scale;
        this.rotation= rotation;
        this.sprite.setOrigin(this.width/2, this.height/2);
        this.sprite.setBounds(this.x-this.width/2, this.y-this.height/2, this.width, this.height);
        this.sprite.setRotation(this.rotation);
    }

    public final void replaceSprite(Sprite newSprite) {
        sprite = new Sprite(newSprite);

        // A negative width stays negative when it is resized to the new image.
        if (width < 0)
            this.width = -newSprite.getWidth()/scale;
        else
            this.width = newSprite.getWidth()/scale;
        this.height = newSprite.getHeight()/scale;
        // Positioned with the new width and height, so the sprite stays centred on x and y.
        sprite.setPosition(x-width/2, y-height/2);

        this.sprite.setOrigin(width/2, height/2);
        this.sprite.setSize(width, height);
        this.sprite.setRotation(rotation);
    }

    /**
     * Draws the sprite as last set up; later changes to the x, y or rotation fields do not move
     * it.
     */
    public final void draw(SpriteBatch batcher) {
        sprite.draw(batcher);
    }
}
