/*
 * Wraps a libGDX Sprite with a centre position, a hit rectangle, a hover state, and optional pulse
 * and spin effects. position is the centre, and updateLayout derives the sprite's corner and the
 * padded bounds from it; every setter that changes position or size calls it. baseWidth and
 * baseHeight are the unscaled size, which setScale and the pulse multiply. Hit tests use bounds
 * and set or clear hovered, and draw uses that flag to choose the hover sprite.
 */
package com.game.widgets;

import com.framework.core.GeometryUtil;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class SpriteItem implements Cloneable {

	private String label;
	private Sprite sprite, hoverSprite;
	private float width, height, baseWidth, baseHeight, regionScale;
	private boolean hovered;
	private Vector2 anchor, position;
	protected Rectangle bounds;
	private Rectangle padding;
	private float scale = 1f;
	private boolean pulsing;
	private float pulsePhase, pulseMin, pulseMax, pulseSpeed;
	private int pulseDir;
	private boolean spinning;
	private float rotation;
	private float spinSpeed;


	private SpriteItem(TextureRegion textureRegion, String label, byte type) {
		this.sprite = new Sprite(textureRegion);
		this.label = label;
		regionScale = 1;
		// regionScale is 1, so the base size is the texture region's size in pixels.
		baseWidth = this.sprite.getRegionWidth() / regionScale;
		baseHeight = this.sprite.getRegionHeight() / regionScale;
		this.width = baseWidth;
		this.height = baseHeight;
		this.label = label;
		this.position = new Vector2();
		this.bounds = new Rectangle();
		this.padding = new Rectangle();
	}

	public SpriteItem(TextureRegion textureRegion, String label) {
		this(textureRegion, label, (byte) 0);
	}

	public final void resetSize() {
		// Replaces the region size with a fixed 65x65 base size.
		baseWidth = 65 / regionScale;
		baseHeight = 65 / regionScale;
		this.setSize(baseWidth, baseHeight);
	}

	public final void setBounds(float x, float y, float width, float height) {
		// Negative sizes are normalised so the rectangle keeps a non-negative extent: x 10 with
		// width -4 becomes x 6 with width 4.
		if (width < 0) {
			x += width;
			width = -width;
		}
		if (height < 0) {
			y += height;
			height = -height;
		}
		this.bounds.set(x, y, width, height);
	}

	public final void setPosition(Vector2 v) {
		this.position.set(v);
		this.updateLayout();
	}

	public final void setPosition(float x, float y) {
		this.position.set(x, y);
		this.updateLayout();
	}

	public final void setAnchor(float x, float y) {
		// Creates a new anchor vector and moves the item onto it; ItemList later rebuilds the
		// item's position from this anchor.
		this.anchor = new Vector2(x, y);
		this.setPosition(this.anchor);
	}

	public final void translate(Vector2 v) {
		this.position.add(v);
		this.updateLayout();
	}

	public final void translate(float x, float y) {
		this.position.add(x, y);
		this.updateLayout();
	}

	public final void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		this.updateLayout();
		this.sprite.setSize(width, height);
		// Setting the origin at the centre makes rotation and scaling pivot on the item's
		// position.
		this.sprite.setOrigin(width / 2, height / 2);
	}

	private void updateLayout() {
		// For example, position (100, 50), size 40x20 and zero padding give bounds (80, 40, 40,
		// 20).
		this.setBounds(this.position.x + this.padding.x - (this.width + this.padding.width) / 2, this.position.y + this.padding.y
				- (this.height + this.padding.height) / 2, this.width
				+ this.padding.width, this.height + this.padding.height);
		this.sprite.setPosition(this.position.x - (this.width / 2), this.position.y - (this.height / 2));
		if (hoverSprite != null) {
			// The hover sprite is 90% of the base size and centred on position, whatever the
			// current scale.
			hoverSprite.setPosition(this.position.x - (baseWidth * .45f), this.position.y - (baseHeight * .45f));
		}
	}

	public final void setScale(float scale) {
		this.scale = scale;
		// Scale multiplies the base size, so setScale(0.5) on a 64x64 region draws 32x32 and
		// leaves the base size unchanged.
		this.setSize(baseWidth * this.scale, baseHeight * this.scale);
	}

	public final float getScale() {
		return this.scale;
	}

	public final void flipX() {
		this.sprite.flip(true, false);
	}

	public final Vector2 getPosition() {
		return this.position;
	}

	public final Vector2 getAnchor() {
		return this.anchor;
	}

	public final Rectangle getBounds() {
		return bounds;
	}

	public final float getX() {
		return this.position.x;
	}

	public final float getY() {
		return this.position.y;
	}

	public final void draw(SpriteBatch batcher) {
		if (!spinning && !pulsing) {
			// With no effect running, a hovered item that has a hover sprite draws only the hover
			// sprite.
			if (hoverSprite != null && hovered) {
				hoverSprite.setRotation(rotation);
				hoverSprite.draw(batcher);
				return;
			}
			sprite.setRotation(rotation);
		} else {
			if (pulsing) {
				// The phase moves by 0.01 times the speed on each draw call, not by elapsed time,
				// and bounces between min and max. The size is the base size times the phase.
				pulsePhase += pulseDir * 0.01f * pulseSpeed;
				if (pulsePhase < pulseMin) {
					pulsePhase = pulseMin;
					pulseDir = 1;
				} else if (pulsePhase > pulseMax) {
					pulsePhase = pulseMax;
					pulseDir = -1;
				}
				setSize(baseWidth * pulsePhase, baseHeight * pulsePhase);
			}
			if (spinning) {
				// Each draw adds spinSpeed/100 degrees, so startSpin's -30 gives -0.3 degrees per
				// frame.
				this.sprite.setRotation(sprite.getRotation() + spinSpeed * 0.01f);
			}
		}
		this.sprite.draw(batcher);
	}

	public final void setSprite(Sprite sprite) {
		// Copies the given sprite and places it around the current centre.
		this.sprite = new Sprite(sprite);
		this.updateLayout();
	}

	public final void createHoverSprite() {
		hoverSprite = new Sprite(sprite);
		hoverSprite.setSize(baseWidth * .9f, baseHeight * .9f);
		hoverSprite.setOrigin(baseWidth * .45f, baseHeight * .45f);
		hoverSprite.setPosition(this.position.x - (baseWidth * .45f), this.position.y - (baseHeight * .45f));
	}

	public final boolean containsPoint(float x, float y) {
		return GeometryUtil.containsPoint(bounds, x, y);
	}

	public final boolean justTouchedIn(Vector3 position) {
		// justTouched is true only on the frame a touch begins, so holding a touch does not
		// trigger this again.
		return Gdx.input.justTouched() && GeometryUtil.containsPoint(bounds, position.x, position.y);
	}

	public final boolean isTouchedAt(float x, float y, int pointer) {
		return Gdx.input.isTouched(pointer) && GeometryUtil.containsPoint(bounds, x, y);
	}

	public final boolean hoverAt(float x, float y) {
		// Returns whether the point is inside the bounds, and sets hovered to the same value.
		boolean result = true;
		if (GeometryUtil.containsPoint(bounds, x, y)) {
			this.hovered = true;
		} else {
			this.hovered = false;
			result = false;
		}
		return result;
	}

	public final void setHovered() {
		this.hovered = true;
	}

	public final boolean releaseAt(float x, float y) {
		boolean result = false;
		// A release counts only if the item was already hovered and the point is still inside; a
		// counted release clears hovered.
		if (this.hovered) {
			if (GeometryUtil.containsPoint(bounds, x, y)) {
				this.hovered = false;
				result = true;
			}
		}
		return result;
	}

	public final void clearHovered() {
		this.hovered = false;
	}

	public final boolean keepHoverAt(float x, float y) {
		boolean result = false;
		// Unlike hoverAt, a point inside never sets hovered; it only keeps an existing hover,
		// while a point outside clears it.
		if (GeometryUtil.containsPoint(bounds, x, y)) {
			result = true;
		} else {
			this.hovered = false;
		}
		return result;
	}

	public final void resetHovered() {
		this.hovered = false;
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public final void useWideLayout() {
		// Only the base width changes; the drawn size updates at the next setScale, setSize or
		// pulse step.
		this.baseWidth = 292;
	}

	public final void useTallLayout() {
		this.baseHeight = 177;
	}

	public final void startPulse(float min, float max, float speed) {
		pulsing = true;
		pulseMin = min;
		pulseMax = max;
		pulseSpeed = speed;
	}

	public final void setPulsing(boolean value) {
		this.pulsing = value;
	}

	public final void startSpin() {
		spinning = true;
		spinSpeed = -30;
	}
}
