/*
 * Draws one line of text with a BitmapFont plus an optional icon to its right, keeping the text
 * centred on the point given to setPosition. setText measures the text with the GlyphLayout, moves
 * the stored top-left drawing point by half the size change so the centre stays put, and re-places
 * the icon. draw renders the text at that point and then the icon when it is set and visible.
 */
package com.a.h;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public final class TextLabel {
	private Vector2 iconOffset;
	private float iconYOffset;
	private float iconGap;
	private float textHeight;
	private float textWidth;
	private Sprite icon;
	private String text;
	private BitmapFont font;
	/**
	 * Measurement buffer; setText overwrites its width and height on each call.
	 */
	public GlyphLayout layout;
	private Vector2 position;
	private boolean iconVisible = true;

	public TextLabel(BitmapFont font, String text) {
		this(font, text, new GlyphLayout());
	}

	private TextLabel(BitmapFont font, String text, GlyphLayout layout) {
		this.font = font;
		this.position = new Vector2();
		this.layout = layout;
		// textWidth and textHeight are still 0 here, so this first setText moves position from (0,
		// 0) by (-w/2, h/2) until setPosition sets it.
		setText(text);
	}

	public final void setPosition(float x, float y) {
		// Stores the left x and top y that BitmapFont.draw expects: centre (100, 50) with text 60
		// by 20 gives (70, 60).
		this.position.set(x - (this.textWidth / 2.0f), y + (this.textHeight / 2.0f));
		if (this.icon != null) {
			this.icon.setPosition(this.position.x + this.iconOffset.x, this.position.y + this.iconOffset.y);
		}
	}

	public final void draw(SpriteBatch batch) {
		this.font.draw(batch, this.text, this.position.x, this.position.y);
		if (this.iconVisible && this.icon != null) {
			this.icon.draw(batch);
		}
	}

	public final void setText(String text) {
		this.text = text;
		float prevWidth = this.textWidth;
		float prevHeight = this.textHeight;
		this.layout.setText(this.font, text);
		this.textWidth = this.layout.width;
		this.textHeight = this.layout.height;
		if (this.icon != null) {
			// The icon sits after the text by half its own width plus iconGap, with its top
			// lowered by its height below the text top and shifted by iconYOffset.
			this.iconOffset.set(this.textWidth + (this.icon.getWidth() / 2.0f) + this.iconGap, (-this.icon.getHeight()) + this.iconYOffset);
		}
		// Shifts by half the size change so the text stays centred. For example, a width change
		// from 80 to 60 moves x right by 10, and a height change from 20 to 40 moves y up by 10.
		float dx = (prevWidth - this.textWidth) / 2.0f;
		float dy = (this.textHeight - prevHeight) / 2.0f;
		this.position.add(dx, dy);
		if (this.icon != null) {
			this.icon.setPosition(this.position.x + this.iconOffset.x, this.position.y + this.iconOffset.y);
		}
	}
}
