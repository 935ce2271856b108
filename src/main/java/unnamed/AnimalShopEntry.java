/*
 * Shop grid cell for one animal: it paints the animal's icon centred in its cell, and while the
 * grid shows info and this is the selected cell, it fills the info panel with the name, coin price
 * and a status line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shop entry for an animal. It follows the seed entries in its tab, hence the offset.
 */
final class AnimalShopEntry extends MenuItem {
	private final AnimalDef def;
	private final int index;

	AnimalShopEntry(String label, Action action, AnimalDef def, int index) {
		super(label, action);
		this.def = def;
		this.index = index;
	}

	public final void paint(Graphics g, int x, int y) {
		GameData.drawIcon(g, this.def.iconId, x + Canvas2.itemSize / 2, y + Canvas2.itemSize / 2, 3);
	}

	public final void onSelect() {
		// With 5 seeds, selected cell 7 matches the entry whose index is 2.
		if (Canvas2.showInfo && this.index == Canvas2.selectedIndex - GameData.seeds.length) {
			Canvas2.clearInfo();
			Canvas2.addInfoLine(this.def.name);
			Canvas2.addInfoLine(new StringBuffer(Texts.priceLabel).append(GameScreen.formatMoney(this.def.prices[0])).append(Texts.coinUnit).toString());
			Canvas2.addInfoLine(Icons.getStatusLine());
		}
	}
}
