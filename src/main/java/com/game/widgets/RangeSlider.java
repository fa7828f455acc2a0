/*
 * A two-sprite slider: first is the track, and second is a marker whose X follows a ratio across
 * the track's width. A touch on the track becomes a ratio clamped to minRatio..maxRatio. When the
 * pointer is released, or the touch lies outside minX..maxX, the ratio eases toward returnRate. An
 * optional progress bar is drawn between the two sprites, filled according to the ratio.
 */
package com.game.widgets;

import com.game.widgets.sprite.ProgressSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public final class RangeSlider {

	public SpriteItem first, second;
	private boolean[] pressed = new boolean[2];
	private float minX = 0, maxX = 550, minRatio = 0, maxRatio = 1;
	private ProgressSprite progressBar;
	private int pointer;
	private float ratio, offsetX, secondY, markerOffset = 0.05f;
	private float returnRate;
	private Vector2 origin;

	public RangeSlider(TextureRegion firstTex, String firstLabel, TextureRegion secondTex, String secondLabel) {
		this.first = new SpriteItem(firstTex, firstLabel);
		this.second = new SpriteItem(secondTex, secondLabel);
		this.returnRate = .5f;
		this.first.setPosition(150, 30);
		this.secondY = this.second.getBounds().height / 2 + 30;
		this.second.setPosition(150, this.secondY);
		// Stretches the track's bounds vertically to cover both sprites: the bottom is the lower
		// of the two bottoms and the height is the larger of the two heights.
		this.first.setBounds(first.bounds.x, (first.bounds.y < second.bounds.y ? first.bounds.y : second.bounds.y), this.first.getBounds().width, (this.first.getBounds().height > this.second.getBounds().height ? first.getBounds().height : second.getBounds().height));
		ratio = .5f;
		// The starting offset is half the track width, matching the starting ratio of 0.5.
		this.offsetX = first.getBounds().width * .5f;
		this.second.setPosition(this.first.getBounds().x + offsetX, secondY);
		this.origin = new Vector2();
	}

	public final void widenBounds() {
		minX = 0;
		maxX = 600;
	}

	public final void narrowRatio() {
		minRatio = .1f;
		maxRatio = .9f;
	}

	public final void updateTouches(float firstx, float firsty, float secondx, float secondy) {
		// Pointer 1 is handled before pointer 0, each with its own coordinates.
		handleTouch(firstx, firsty, 1);
		handleTouch(secondx, secondy, 0);
	}

	private void handleTouch(float x, float y, int pointer) {
		if (Gdx.input.isTouched(pointer)) {
			if (this.first.isTouchedAt(x, y, pointer)) {
				this.pointer = pointer;
				this.pressed[this.pointer] = true;
				// The touch is converted only while the current ratio is in range, and
				// clampAndApply then clamps the new value.
				if (ratio >= minRatio && ratio <= maxRatio) {
					// For example, a track at x 100 with width 200 and a touch at x 150 give a
					// ratio of 0.25.
					this.ratio = (x - first.getBounds().x) / first.getBounds().width;
					clampAndApply();
				}
			}
		} else {
			if (!Gdx.input.isTouched(this.pointer)) {
				this.pressed[this.pointer] = false;
				easeToward(returnRate);
			}
		}
		if (x < maxX && x > minX) {
			// The marker follows the touch only when exactly one pointer is pressed and it is the
			// pointer recorded last.
			if ((this.pointer == 0 && this.pressed[0] && !this.pressed[1]) || (this.pointer == 1 && this.pressed[1] && !this.pressed[0])) {
				if (ratio >= minRatio && ratio <= maxRatio) {
					this.ratio = (x - first.getBounds().x) / first.getBounds().width;
					clampAndApply();
				}
			}
		} else {
			easeToward(returnRate);
		}
	}

	private void clampAndApply() {
		this.ratio = this.ratio > this.minRatio ? this.ratio : minRatio;
		this.ratio = this.ratio < maxRatio ? this.ratio : maxRatio;
		applyRatio(ratio);
	}

	private void applyRatio(float ratio) {
		this.ratio = ratio;
		this.offsetX = ratio * first.getBounds().width + this.origin.x;
		this.second.setPosition(first.getBounds().x + offsetX, secondY);
	}

	private float easeToward(float rate) {
		// Each call moves the ratio 10% of the way toward rate: from 1 with rate 0.5 it becomes
		// 0.95, then 0.905, and so on over frames. This path skips the min/max clamp.
		this.ratio *= .9f;
		this.ratio += .1f * rate;
		applyRatio(ratio);
		return ratio;
	}

	public final void draw(SpriteBatch batcher) {
		this.first.draw(batcher);
		if (progressBar != null) {
			// The bar's fill is markerOffset plus the marker's offset across the track, measured
			// in widths of the bar.
			progressBar.draw(batcher, markerOffset + (ratio * (first.getBounds().width / progressBar.width)));
		}
		this.second.draw(batcher);
	}

	public final float getRatio() {
		return this.ratio;
	}
}
