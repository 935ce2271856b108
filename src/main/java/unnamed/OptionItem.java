/*
 * A menu item built from an option number or an action that paints an icon frame from
 * Icons.sprites instead of text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class OptionItem extends MenuItem {
	private final int icon;

	OptionItem(String label, int option, int icon) {
		super(label, option);
		this.icon = icon;
	}

	OptionItem(String label, Action action, int icon) {
		super(label, action);
		this.icon = icon;
	}

	public final void paint(Graphics g, int x, int y) {
		Icons.sprites.drawFrame(this.icon, x, y, 0, 3, g);
	}
}
