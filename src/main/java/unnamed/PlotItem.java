package unnamed;

import javax.microedition.lcdui.Graphics;

import unnamed.GameScreen;

/**
 * Menu entry for ImageBank entry plotIndex. The index must lie inside ImageBank.entries.
 */
final class PlotItem extends MenuItem {
	private final int plotIndex;

	PlotItem(String label, Action action, int index) {
		super(label, action);
		this.plotIndex = index;
	}

	public final void paint(Graphics graphics, int x, int y) {
		ImageBank.entries[plotIndex].draw(graphics, 7, x + Canvas2.itemSize / 2, y
				+ Canvas2.itemSize / 2, 3);
	}

	public final void onSelect() {
		// Info lines are rebuilt only for the selected entry, and only while the info panel is on.
		if (!Canvas2.showInfo || plotIndex != Canvas2.selectedIndex)
			return;

		Canvas2.clearInfo();
		Canvas2.addInfoLine(new StringBuffer()
				.append(ImageBank.entries[plotIndex].name)
				.append("(")
				.append(ImageBank.entries[plotIndex].amount)
				.append(Texts.unitSuffix)
				.append(")")
				.toString());
		Canvas2.addInfoLine(new StringBuffer()
				.append(Texts.timeLabel)
				.append(GameScreen.formatTime(
						ImageBank.entries[plotIndex].time[0],
						ImageBank.entries[plotIndex].time[1], false)).toString());
		Canvas2.addInfoLine(new StringBuffer()
				.append(Texts.priceLabel)
				.append(GameScreen.formatMoney(ImageBank.entries[plotIndex].price
						* ImageBank.entries[plotIndex].quantity)).append(Texts.currencySuffix)
				.toString());
		Canvas2.addInfoLine(Icons.getStatusLine());
	}
}
