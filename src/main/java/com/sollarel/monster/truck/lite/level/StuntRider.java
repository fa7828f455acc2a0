package com.sollarel.monster.truck.lite.level;

import com.framework.audio.SoundEffect;
import com.framework.util.SpriteElement;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.game.widgets.sprite.FrameAnimation;
import com.sollarel.monster.truck.lite.SpriteAssets;

/**
 * Rider that can hop up to maxJumps times; each hop shows the next rider sprite, lifts the body by
 * bounceHeight/scale and plays the smoke animation once.
 */
final public class StuntRider {
    private final int maxJumps  = 2;           //maximum number of jumps allowed
    private int jumpsLeft       = maxJumps;    //jumps remaining
    private float bounceHeight  = 7;           //bouncing height
    private boolean bouncing;                  //true till full animation completes

    private Sprite[] sprites;                  //rider sprites
    private SpriteElement image;               //rider image
    public Body body;                          //rider physics body
    private float drawX, drawY;                //location for drawing smoke animation
    private float frameHeight, frameWidth;     //size of smoke animation frame
    private float angleDegrees;                //angle to draw smoke at
    private FrameAnimation<Sprite> frames =
        new FrameAnimation<Sprite>(
        SpriteAssets.getInstance().smokeAnimation); //smoke animation
    private int frame;                         //rider image to be drawn

    public StuntRider(Sprite[] sprites, SpriteElement image, Body body) {
        this.sprites = sprites;
        this.image = image;
        this.body = body;
        angleDegrees = (float) Math.toDegrees(body.getAngle());

        if (this.image.width < 0) {
            // A negative image width marks a mirrored sprite, so the smoke frame width is negated
            // to mirror it the same way.
            frameWidth  = -frames.nextFrame(0).getRegionWidth()/this.image.scale;
        } else
            frameWidth  = frames.nextFrame(0).getRegionWidth()/this.image.scale;

        frameHeight = frames.nextFrame(0).getRegionHeight()/this.image.scale;
        drawX       = this.image.x - frameWidth/2;
        // The smoke sits centred on the rider and is raised by one bounce step in scaled units.
        drawY       = this.image.y - frameHeight/2 + bounceHeight/this.image.scale;

        // Every smoke frame gets the same bounds, origin and rotation up front, so a frame drawn
        // later is already placed.
        for (int i = 0; i < frames.frames.length; i++) {
            Sprite frameSprite = frames.frames[i];
            frameSprite.setBounds(drawX,drawY,frameWidth,frameHeight);
            frameSprite.setOrigin(frameWidth/2, frameHeight/2);
            frameSprite.setRotation(angleDegrees);
        }
    }

    public final void reset() {
        frame = 0;
        image.replaceSprite(sprites[frame]);
        // Each jump used moved the body by -bounceHeight/scale, so adding (maxJumps-jumpsLeft)
        // steps back returns it to its first height; this must run before jumpsLeft is restored.
        body.setTransform(
                body.getPosition().x,
                body.getPosition().y + ((maxJumps-jumpsLeft)*bounceHeight)/image.scale,
                body.getAngle()
        );
        jumpsLeft = maxJumps;
        bouncing = false;
    }

    public final void draw(SpriteBatch batch) {
        image.draw(batch);

        // bouncing stays true until the last smoke frame is reached, which also blocks tryJump
        // until then.
        if (bouncing) {
            Sprite frameSprite = frames.nextFrame(1);   //get next frame
            frameSprite.setBounds(drawX,drawY,frameWidth,frameHeight);
            frameSprite.setRotation(angleDegrees);
            frameSprite.draw(batch);

            if (frames.index == ((frames.frames.length)-1))//till finish playing animation
                bouncing = false;
        }
    }

    public final boolean tryJump(SoundEffect sound) {
        // frame goes up by one per jump, so sprites must hold at least maxJumps+1 entries.
        if (jumpsLeft > 0 && !bouncing) {
            jumpsLeft--;
            frame++;
            image.replaceSprite(sprites[frame]);
            body.setTransform(
                    body.getPosition().x,
                    body.getPosition().y - bounceHeight/image.scale,
                    body.getAngle()
            );
            sound.play();
            // The smoke restarts from its first frame on every jump.
            frames.reset();
            bouncing = true;

            return true;
        }
        return false;
    }
}
