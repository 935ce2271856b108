package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A short text above an animal, shown for a number of frames. Positions are world pixels, drawn in
 * the map's scaled space like the animals.
 */
final class SpeechBubble {
	private int ticks;
	private final String text;
	private int x;
	private int y;

	SpeechBubble(int ticks, String text, byte style) {
		this.ticks = ticks;
		this.text = text;
	}

	void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Counts one frame. Returns false once the frames are used up, so the owner drops the bubble.
	 */
	boolean tick() {
		// Decrements before testing: a bubble made with 3 ticks returns true, true, then false.
		return --this.ticks > 0;
	}

	void draw(Graphics g) {
		final Font font = g.getFont();
		// Pads the text by 3 px on each side and 2 px above and below.
		final int w = font.stringWidth(this.text) + 6;
		final int h = font.getHeight() + 4;
		// Bottom edge sits on the scaled point, centred across it: x 10 at scale 2 with width 40
		// gives left 0.
		final int left = this.x * DisplayScale.scale - w / 2;
		final int top = this.y * DisplayScale.scale - h;
		g.setColor(0xffffff);
		g.fillRect(left, top, w, h);
		g.setColor(0);
		g.drawRect(left, top, w, h);
		g.drawString(this.text, left + 3, top + 2, Graphics.LEFT | Graphics.TOP);
	}
}
