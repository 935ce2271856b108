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
	 * The icon is centred in a cell of Canvas2.itemSize.
	 */
	public final void paint(Graphics g, int x, int y) {
		GameData.drawIcon(g, this.ids[this.index], x
				+ (Canvas2.itemSize / 2), y
				+ (Canvas2.itemSize / 2), 3);
	}

	public final void onSelect() {
		// Only the focused entry fills the tooltip, and only while tooltips are shown.
		if (Canvas2.showInfo && this.index == Canvas2.selectedIndex) {
			Canvas2.clearInfo();
			Canvas2.addInfoLine(this.labels[this.index]);
		}
	}
}
