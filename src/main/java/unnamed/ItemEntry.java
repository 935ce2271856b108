/*
 * Menu item that paints its definition's icon at the given position, keeping the inherited action.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemEntry extends MenuItem {
	private final ItemDef def;

	ItemEntry(String label, Action action, ItemDef def) {
		super(label, action);
		this.def = def;
	}

	public final void paint(Graphics g, int x, int y) {
		this.def.drawIcon(g, x, y);
	}
}
