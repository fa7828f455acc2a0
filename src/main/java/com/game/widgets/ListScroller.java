/*
 * Scrolls an ItemList so its items pass a focus point, and snaps the nearest item onto it. lowest
 * and highest track the first and last items' coordinate on the scroll axis. scrollBy moves the
 * list only while that span would still cover the focus, then rescales every item by its distance
 * from the focus. startSnap sets a direction and a distance, and step() uses them up one frame at
 * a time.
 */
package com.game.widgets;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public final class ListScroller {

	private Rectangle bounds = new Rectangle();
	private ItemList list;
	private Rectangle clip;
	private boolean vertical;
	private float closest = 10000, speed = 1;
	private short direction = 0;
	private float lowest, highest;
	private int targetIndex;
	private boolean running;
	private float remaining;
	private Vector2 focus;

	public ListScroller(ItemList list, int targetIndex) {
		this.list = list;
		clip = null;
		vertical = false;
		if (this.list.getCount() > 0) {
			this.lowest = list.getItem(0).getY();
			this.highest = list.getItem(this.list.getCount() - 1).getY();
			if (this.lowest > this.highest) {
				float temp = this.lowest;
				this.lowest = this.highest;
				this.highest = temp;
			}
		}
		// A target index past the end is lowered to the last item.
		if (targetIndex > this.list.getCount() - 1) {
			targetIndex = this.list.getCount() - 1;
		}
		this.targetIndex = targetIndex;
		// The default focus is (400, 240), and the target item is scrolled onto it at once.
		this.focus = new Vector2(400, 240);
		focusOn(this.focus);
	}

	public final void accelerate() {
		speed = 4;
	}

	public final void step() {
		if (this.running) {
			if (remaining > 0) {
				this.scrollBy(this.speed * this.direction, this.speed * this.direction);
				remaining -= speed;
			} else {
				running = false;
			}
		}
	}

	public final void focusOn(Vector2 vector) {
		this.focus = vector;
		scrollBy(list.getItem(this.targetIndex).getX() - vector.x, list.getItem(this.targetIndex).getY() - vector.y);
	}

	public final void scrollBy(float x, float y) {
		if (vertical) {
			// In vertical mode X is the scroll axis. A move is accepted only if the focus stays
			// within the shifted span: with a span of 100..500 and focus 240, x = 200 is accepted
			// but x = 300 is rejected.
			if (lowest - x <= focus.x && highest - x >= focus.x) {
				lowest -= x;
				highest -= x;
				this.list.moveAlong(this.vertical, x, y);
				this.updateDistances();
			}
		} else {
			if (lowest - y <= focus.y && highest - y >= focus.y) {
				lowest -= y;
				highest -= y;
				this.list.moveAlong(this.vertical, x, y);
				this.updateDistances();

			}
		}
	}

	private void updateDistances() {
		int count = list.getCount();
		for (int i = 0; i < count; i++) {
			SpriteItem curr = list.getItem(i);
			// Scale falls off linearly with distance from the focus: 1 at distance 0, 0.75 at 200,
			// and 0 or less at 800 or more.
			curr.setScale(vertical ? (1 - Math.abs(curr.getX() - focus.x) / 800) : (1 - Math.abs(curr.getY() - focus.y) / 800));
		}
	}

	public final void startSnap() {
		running = true;
		closest = 100000;
		//get closest
		int count = this.list.getCount();
		int closestIndex = 0;
		for (int i = 0; i < count; i++) {
			SpriteItem currItem = this.list.getItem(i);
			// An item becomes the closest only if it lowers the minimum, so on ties the first item
			// found is kept.
			float prevClosest = closest;

			if (vertical) {
				closest = Math.min(Math.abs(currItem.getX() - focus.x), closest);
			} else {
				closest = Math.min(Math.abs(currItem.getY() - focus.y), closest);
			}
			if (prevClosest != closest) {
				closestIndex = i;
			}
		}
		if (vertical) {
			if (this.list.getItem(closestIndex).getX() < focus.x) {
				// scrollBy moves the list by the negated step, so -1 moves it up toward the focus
				// when the nearest item lies below it.
				direction = -1;
			} else {
				direction = 1;
			}
		} else {
			if (this.list.getItem(closestIndex).getY() < focus.y) {
				direction = -1;
			} else {
				direction = 1;
			}
		}
		// step() subtracts speed from this gap each frame; for example, a gap of 10 at speed 4
		// runs for three steps.
		remaining = closest;
	}

	public final boolean selectAt(float x, float y) {
		return this.list.pickContained(x, y);
	}

	public final boolean hoverAt(float x, float y) {
		return this.list.pickHovered(x, y);
	}
}
