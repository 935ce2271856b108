/*
 * A text menu entry that passes 1 to MenuItem and paints frame 0 of FarmScreen.viewSprite at its
 * cell position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// menu item for text
final class LabelEntry extends MenuItem {
	LabelEntry(String text) {
		super(text, 1);
	}

	public final void paint(Graphics g, int x, int y) {
		FarmScreen.viewSprite.drawFrame(0, x, y, 0,
				3, g);
	}
}
