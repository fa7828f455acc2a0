/*
 * Animates a scale factor between 0 and 1 and applies it to an ItemList. start() shows the list
 * and runs the animation, and advance(dt) steps the factor each frame until a limit stops it.
 * Stopping at 0 also hides the list.
 */
package com.game.widgets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class BounceAnimator {

	private float offset, minOffset = 0, maxOffset = 1;
	public boolean visible, enabled = true;
	private float speed = 3;
	private int direction = 1;
	private boolean running;
	public ItemList list;

	public BounceAnimator(ItemList list) {
		this.list = list;
	}

	public final void advance(float dt) {
		if (enabled && visible) {
			if (running) {
				// At speed 3, a dt of 0.1 moves the offset by 0.3, so a full sweep takes about a
				// third of a second.
				offset += direction * dt * speed;

				if (offset < minOffset) {
					offset = minOffset;
					direction = 1;
					running = false;
					visible = false;
				} else if (offset > maxOffset) {
					offset = maxOffset;
					direction = -1;
					running = false;
				}
				this.list.scaleBy(offset);
			}
		}
	}

	public final void draw(SpriteBatch batch) {
		if (visible) {
			list.draw(batch);
		}
	}

	public final void start() {
		this.enabled = true;
		this.running = true;
		this.visible = true;
		if (offset == minOffset) {
			direction = 1;
		} else if (offset == maxOffset) {
			direction = -1;
		}
	}

	public final boolean isRunning() {
		return this.running;
	}
}
