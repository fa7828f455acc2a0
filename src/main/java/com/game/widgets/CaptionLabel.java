/*
 * Draws a text string with an optional icon beside it, measuring the text with a GlyphLayout so
 * the text can be centred on a point. iconPos holds the icon's offset from textPos. Each method
 * that changes the text, its position or the icon offsets recomputes the icon's absolute position
 * as textPos plus iconPos.
 */
package com.game.widgets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public final class CaptionLabel {

	private BitmapFont font;
	private Sprite icon;
	private float iconOffsetY;
	private float iconOffsetX;
	private Vector2 iconPos;
	private Vector2 textPos;
	private float textWidth;
	private float textHeight;
	private String text;
	private boolean iconVisible = true;
	private final GlyphLayout layout = new GlyphLayout();

	public CaptionLabel(BitmapFont font, String text) {
		this.font = font;
		this.textPos = new Vector2();
		this.setText(text);
	}

	public final void setIcon(Sprite icon) {
		// Keeps its own copy of the sprite, so later changes to the caller's sprite don't move or
		// resize this icon.
		this.icon = new Sprite(icon);
		this.iconPos = new Vector2();
		layoutIcon();
		this.icon.setPosition(this.textPos.x + iconPos.x, this.textPos.y + iconPos.y);
	}

	private Vector2 layoutIcon() {
		// Places the icon half its width past the end of the text and one icon height below the
		// text's y; for example, text width 100, a 40x20 icon and zero offsets give (120, -20).
		return this.iconPos.set(textWidth + icon.getWidth() / 2 + iconOffsetX, -icon.getHeight() + iconOffsetY);
	}

	public final void setIconOffsetY(float offsetY) {
		// Setting the Y offset also sets the X offset to -30, pulling the icon 30 units back
		// toward the text.
		iconOffsetX = -30;
		this.iconOffsetY = offsetY;
		if (icon != null) {
			layoutIcon();
			this.icon.setPosition(this.textPos.x + iconPos.x, this.textPos.y + iconPos.y);
		}
	}

	public final void setText(String text) {
		measureText(text);
	}

	public final void measureText(String text) {
		this.text = text;
		float lastWidth = this.textWidth;
		float lastHeight = this.textHeight;
		layout.setText(font, text);
		this.textWidth = layout.width;
		this.textHeight = layout.height;
		if (this.icon != null) {
			layoutIcon();
		}
		// Shifts the draw point by the change in text size, so text that becomes 20 wider moves
		// the point 20 to the right; on the constructor's call the old size is 0.
		this.textPos.add(this.textWidth - lastWidth, this.textHeight - lastHeight);
		if (this.icon != null) {
			this.icon.setPosition(this.textPos.x + iconPos.x, this.textPos.y + iconPos.y);
		}
	}

	public final void setTextPosition(Vector2 pos) {
		// Stores the caller's vector and then mutates it in place to centre the text on it.
		this.textPos = pos;
		this.textPos.add(-this.textWidth / 2, textHeight / 2);
		if (icon != null) {
			this.icon.setPosition(this.textPos.x + iconPos.x, this.textPos.y + iconPos.y);
		}
	}

	public final void moveTo(float x, float y) {
		this.textPos.set(x - textWidth / 2, textHeight / 2 + y);
		if (icon != null) {
			this.icon.setPosition(this.textPos.x + iconPos.x, this.textPos.y + iconPos.y);
		}
	}

	public final void draw(SpriteBatch batch) {

		font.draw(batch, this.text, this.textPos.x, this.textPos.y);
		if (iconVisible && icon != null) {
			icon.draw(batch);
		}
	}

	public final void setIconVisible(boolean visible) {
		this.iconVisible = visible;
	}
}
