/*
 * Moves a main ItemList, and a secondary one if present, at a fixed speed along one axis between
 * minBound and maxBound. startScroll begins a run toward the far bound, and handleTouch, called
 * each frame, keeps it moving. pressed[0] marks that the first run has reached a bound, and a
 * second run then goes back, after which scrolling ends. The main list's position is clamped to
 * the range after every move, so setRange should be called before any movement.
 */
package com.game.widgets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class ScrollController {

	public boolean scrolling;
	private SpriteItem tapTarget;
	private float minBound, maxBound, current;
	public ItemList secondaryList, mainList;
	private boolean horizontal, animating;
	public int direction = 1;
	public final float maxSpeed = 4;
	public float speed = maxSpeed;
	public boolean[] pressed = new boolean[2];

	public ScrollController(ItemList secondaryList, ItemList mainList, boolean horizontal) {
		this.secondaryList = secondaryList;
		this.mainList = mainList;
		this.horizontal = horizontal;
	}

	public final void handleTouch(Vector3 position) {
		readAxis();
		if (tapTarget != null && tapTarget.justTouchedIn(position)) {
			chooseDirection();
		}
		if (scrolling) {     //started scrolling
			if (!pressed[0]) {
				advance();
				if (!animating) { //stopped
					pressed[0] = true;
					restart();
				}
			} else if (!pressed[1]) {
				advance();
				if (!animating) { //stopped
					pressed[0] = false;
					scrolling = false;
				}
			}
		} else {
			advance();
		}
	}

	public final void startScroll() {
		this.scrolling = true;
		restart();
	}

	public final void restart() {
		readAxis();
		chooseDirection();
		advance();
	}

	private void moveBy(float x, float y) {//arbitrary move
		this.mainList.moveBy(x, y);
		if (secondaryList != null) {
			this.secondaryList.moveBy(x, y);
		}
		// The clamp writes only the main list's position field; the items of both lists have
		// already moved by the full amount.
		clampPosition();
	}

	public final void reset() {
		// setPosition rebuilds the main list's items from their anchors; the secondary list is
		// left where it is.
		mainList.setPosition(new Vector2(0, 560));
		clampPosition();
	}

	private void clampPosition() {
		if (horizontal) {
			if ((this.mainList.getPosition().x) > maxBound) {//test right
				this.mainList.getPosition().x = maxBound;
			} else if ((this.mainList.getPosition().x) < minBound) {//test left
				this.mainList.getPosition().x = minBound;
			}
		} else {
			if ((this.mainList.getPosition().y) > maxBound) {//test top
				this.mainList.getPosition().y = maxBound;
			} else if ((this.mainList.getPosition().y) < minBound) { // test bottom
				this.mainList.getPosition().y = minBound;
			}
		}
	}

	public final void draw(SpriteBatch batcher) {
		this.mainList.draw(batcher);
		if (secondaryList != null) {
			this.secondaryList.draw(batcher);
		}
	}

	public final void setRange(float min, float max) {
		this.minBound = min;
		this.maxBound = max;
	}

	private void readAxis() {
		if (horizontal) {
			current = this.mainList.getPosition().x;
		} else {
			current = this.mainList.getPosition().y;
		}
	}

	private void chooseDirection() {
		animating = true;
		// A direction is chosen only at or beyond a bound, and between the bounds the previous
		// direction is kept; for example, with range 0..100 and current 100 it becomes -1.
		if (current <= minBound) {
			direction = 1;
		} else if (current >= maxBound) {
			direction = -1;
		}
	}

	private void advance() {
		if (animating) {
			if (horizontal) {
				moveBy(direction * speed, 0);
				current = this.mainList.getPosition().x;
			} else {
				moveBy(0, direction * speed);
				current = this.mainList.getPosition().y;
			}
			// A run ends when the position reaches either bound; at speed 4, going from 0 to 100
			// takes 25 calls.
			if (current <= minBound) {
				animating = false;
			} else if (current >= maxBound) {
				animating = false;
			}
		}
	}

}
