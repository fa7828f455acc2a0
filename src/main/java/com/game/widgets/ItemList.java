/*
 * Holds SpriteItems that are placed relative to a shared list position, draws them in order, and
 * finds which item a pointer hits. Each item's anchor is its offset from the list position:
 * setPosition and scaleBy rebuild item positions from the anchors, while moveBy shifts the items
 * directly. The pick methods store the first matching index in selected, or -1 if none matches.
 * count caches the list size and is refreshed only by addItem and draw.
 */
package com.game.widgets;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {

	Vector2 pivot = new Vector2();
	public List<SpriteItem> items;
	public int selected = -1;
	private int count;
	private Vector2 position;
	private Vector2 basePosition = new Vector2();

	public ItemList(float x, float y) {
		this.position = new Vector2(x, y);
		// Both fields refer to the same vector, so any change to position also shows in
		// basePosition.
		this.basePosition = this.position;
		items = new ArrayList<SpriteItem>();
	}

	public ItemList(Vector2 pos) {
		this.position = pos;
		this.basePosition = position;
		this.items = new ArrayList<SpriteItem>();

	}

	public final void addItem(SpriteItem item) {
		// The item is offset by the current list position once, when it is added; its anchor is
		// left as it is.
		item.translate(this.position);
		this.items.add(item);
		this.count = this.items.size();
	}

	public final void draw(SpriteBatch batch) {
		this.count = this.items.size();
		for (int i = 0; i < this.count; i++) {
			this.items.get(i).draw(batch);
		}
	}

	public final SpriteItem getItem(int index) {
		return this.items.get(index);
	}

	public final int getCount() {
		return this.count;
	}

	public final Vector2 getPosition() {
		return this.position;
	}

	public final void setPosition(Vector2 pos) {
		// Each item needs an anchor from setAnchor, because getAnchor returns null otherwise and
		// this loop reads it.
		this.position = pos;
		for (int i = 0; i < this.count; i++) {
			//translate to anchor
			this.items.get(i).setPosition(this.items.get(i).getAnchor());
			this.items.get(i).translate(this.position);
		}
	}

	public final void moveBy(float x, float y) {
		// The list position and every item shift by the same amount, so each item stays at its
		// anchor plus the list position.
		position.add(x, y);
		for (int i = 0; i < this.count; i++) {
			this.items.get(i).translate(x, y);
		}
	}

	public final void moveAlong(boolean vertical, float x, float y) {
		if (vertical) {
			// In vertical mode the list moves on X by -x; otherwise it moves on Y by -y, and the
			// other argument is ignored.
			moveBy(-x, 0);
		} else {
			moveBy(0, -y);
		}
	}

	public final boolean pickContained(float x, float y) {
		boolean result = false;
		for (int i = 0; i < this.count; i++) {
			// Returns at the first hit, so where items overlap, the one added earlier wins.
			if (this.items.get(i).containsPoint(x, y)) {
				this.selected = i;
				result = true;
				return result;
			}
		}
		this.selected = -1;
		return result;
	}

	public final boolean pickHovered(float x, float y) {
		boolean result = false;
		for (int i = 0; i < this.count; i++) {
			if (this.items.get(i).hoverAt(x, y)) {
				this.selected = i;
				result = true;
				return result;
			}
		}
		this.selected = -1;
		return result;
	}

	public final boolean pickReleased(float x, float y) {
		boolean result = false;
		for (int i = 0; i < this.count; i++) {
			if (this.items.get(i).releaseAt(x, y)) {
				this.selected = i;
				result = true;
				return result;
			}
		}
		this.selected = -1;
		return result;
	}

	public final boolean pickChecked(float x, float y) {
		boolean result = false;
		for (int i = 0; i < this.count; i++) {
			if (this.items.get(i).keepHoverAt(x, y)) {
				this.selected = i;
				result = true;
				return result;
			}
		}
		this.selected = -1;
		return result;
	}

	public final void scaleBy(float coef) {
		for (int i = 0; i < this.count; i++) {
			//translate to scaled anchor
			this.items.get(i).setPosition(this.items.get(i).getAnchor().cpy().scl(coef));
			this.items.get(i).translate(this.position);
			this.items.get(i).setScale(coef);
		}
	}
}
