/*
 * Menu entry whose icon is always frame 1 of FarmScreen.viewSprite; paint does not draw the label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class IconItem extends MenuItem {
	IconItem(String label, Action action) {
		super(label, action);
	}

	public final void paint(Graphics graphics, int x, int y) {
		FarmScreen.viewSprite.drawFrame(1, x, y, 0, 3, graphics);
	}
}
