/*
 * A menu item that paints frame 7 of the seed's crop sprite centred on the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SeedEntry extends MenuItem {
	private final ItemData seed;

	SeedEntry(String label, Action action, ItemData seed) {
		super(label, action);
		this.seed = seed;
	}

	public final void paint(Graphics g, int x, int y) {
		GameData.getCrop(this.seed.id).drawFrame(g, 7, x, y, 3);
	}
}
