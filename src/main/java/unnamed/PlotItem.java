/*
 * Menu entry for one seed. It paints the seed's icon centred in the item cell and, when selected
 * with the info panel open, fills the panel with name and stock, grow time, total price and a
 * status line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import unnamed.GameScreen;

/**
 * Menu entry for seed plotIndex. The index must lie inside GameData.seeds.
 */
final class PlotItem extends MenuItem {
	private final int plotIndex;

	PlotItem(String label, Action action, int index) {
		super(label, action);
		this.plotIndex = index;
	}

	public final void paint(Graphics graphics, int x, int y) {
		GameData.seeds[plotIndex].drawFrame(graphics, 7, x + Canvas2.itemSize / 2, y
				+ Canvas2.itemSize / 2, 3);
	}

	public final void onSelect() {
		// A closed info panel or another selected entry leaves the panel untouched.
		if (!Canvas2.showInfo || plotIndex != Canvas2.selectedIndex)
			return;

		Canvas2.clearInfo();
		Canvas2.addInfoLine(new StringBuffer()
				.append(GameData.seeds[plotIndex].name)
				.append("(")
				.append(GameData.seeds[plotIndex].amount)
				.append(Texts.unitSuffix)
				.append(")")
				.toString());
		Canvas2.addInfoLine(new StringBuffer()
				.append(Texts.timeLabel)
				.append(GameScreen.formatTime(
						GameData.seeds[plotIndex].time[0],
						GameData.seeds[plotIndex].time[1], false)).toString());
		// The total is price times quantity; e.g. price 5 and quantity 10 give formatMoney(50).
		Canvas2.addInfoLine(new StringBuffer()
				.append(Texts.priceLabel)
				.append(GameScreen.formatMoney(GameData.seeds[plotIndex].price
						* GameData.seeds[plotIndex].quantity)).append(Texts.coinUnit)
				.toString());
		Canvas2.addInfoLine(Icons.getStatusLine());
	}
}
