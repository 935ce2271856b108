package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Popup entry without an action: its option 2 reaches FarmScreen.onMenuAction, which sells the
 * selected animal.
 */
final class MenuTitle extends MenuItem {
	MenuTitle(String label) {
		super(label, 2);
	}

	public final void paint(Graphics g, int x, int y) {
		// Frame 2 of the view sprite is the icon.
		FarmScreen.viewSprite.drawFrame(2, x, y, 0, 3, g);
	}
}
