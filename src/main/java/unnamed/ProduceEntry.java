/*
 * A menu item for a held item that paints its first icon centred in a cell of Canvas2.itemSize.
 * When it is selected while info is shown for its own index, it replaces the info lines with the
 * name, count and status.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ProduceEntry extends MenuItem {
	private final ItemData item;
	private final int index;

	ProduceEntry(String label, Action action, ItemData item, int index) {
		super(label, action);
		this.item = item;
		this.index = index;
	}

	public final void paint(Graphics g, int x, int y) {
		GameData.drawIcon(g, this.item.iconIds[0], x + Canvas2.itemSize / 2, y + Canvas2.itemSize / 2, 3);
	}

	public final void onSelect() {
		if (Canvas2.showInfo && this.index == Canvas2.selectedIndex) {
			Canvas2.clearInfo();
			Canvas2.addInfoLine(this.item.name);
			Canvas2.addInfoLine(new StringBuffer(Texts.quantityLabel).append(this.item.count).toString());
			Canvas2.addInfoLine(Icons.getStatusLine());
		}
	}
}
