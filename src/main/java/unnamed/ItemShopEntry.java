package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shop entry for an item. defIndex is the position in GameData.itemDefs; the tab lists only the
 * buyable, priced definitions, so the tab position counts those before it.
 */
final class ItemShopEntry extends MenuItem {
	private final ItemDef def;
	private final int defIndex;

	ItemShopEntry(String label, Action action, ItemDef def, int defIndex) {
		super(label, action);
		this.def = def;
		this.defIndex = defIndex;
	}

	public final void paint(Graphics g, int x, int y) {
		// Offsets by half a cell so the icon is centred.
		this.def.drawIcon(g, x + Canvas2.itemSize / 2, y + Canvas2.itemSize / 2);
	}

	public final void onSelect() {
		// This filter must stay the same as the tab's (buyable and priced), or positions stop
		// matching selectedIndex; e.g. defIndex 5 with two unbuyable earlier defs gives position
		// 3.
		int position = 0;
		for (int i = 0; i < this.defIndex; ++i) {
			final ItemDef other = (ItemDef) GameData.itemDefs.elementAt(i);
			if (other.buyable && (other.premiumPrice > 0 || other.price > 0)) {
				++position;
			}
		}
		// Info lines are rebuilt only while info is shown and this entry is the selected one.
		if (Canvas2.showInfo && position == Canvas2.selectedIndex) {
			Canvas2.clearInfo();
			Canvas2.addInfoLine(this.def.name);
			Canvas2.addInfoLine(Texts.priceLabel + main.GameCanvas.formatPrice(this.def.price, this.def.premiumPrice, false));
			Canvas2.addInfoLine(Icons.getStatusLine());
		}
	}
}
