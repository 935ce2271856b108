package unnamed;

import javax.microedition.lcdui.Graphics;

// menu item with item icon box
// item selection box
final class ItemMenuEntry extends MenuItem {
	private final short[] ids;
	private final int index;
	private final String[] labels;

	ItemMenuEntry(String label, Action action, short[] ids, int index,
			String[] labels) {
		super(label, action);
		this.ids = ids;
		this.index = index;
		this.labels = labels;
	}

	/**
	 * The icon is centred in a cell of Canvas2.cellSize.
	 */
	public final void paint(Graphics g, int x, int y) {
		GameData.drawIcon(g, this.ids[this.index], x
				+ (Canvas2.cellSize / 2), y
				+ (Canvas2.cellSize / 2), 3);
	}

	public final void describe() {
		// Only the focused entry fills the tooltip, and only while tooltips are shown.
		if (Canvas2.showTooltip && this.index == Canvas2.focusIndex) {
			Canvas2.clearTooltip();
			Canvas2.addTooltipLine(this.labels[this.index]);
		}
	}
}
