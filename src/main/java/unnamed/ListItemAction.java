/*
 * Inventory menu entry that draws its crop's frame 7 centred in the cell. When selected with info
 * display on, it lists the item's description, name and quantity.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ListItemAction extends MenuItem {

	private ItemData entry;
	private final int index;

	ListItemAction(String title, Action action, int index) {
		super(title, action);
		this.index = index;
		// The entry is looked up once here, and index must be below the inventory size.
		this.entry = (ItemData) FarmScreen.getInventory()
				.elementAt(index);
	}

	public final void paint(Graphics graphics, int x, int y) {
		GameData.getCrop(this.entry.id).drawFrame(graphics, 7, x + Canvas2.itemSize / 2,
				y + Canvas2.itemSize / 2, 3);
	}

	public final void onSelect() {
		if (Canvas2.showInfo && this.index == Canvas2.selectedIndex) {
			Canvas2.clearInfo();
			Canvas2.addInfoLine(this.entry.description);
			Canvas2.addInfoLine(Texts.namePrefix + this.entry.name);
			Canvas2.addInfoLine(Texts.quantityLabel + this.entry.count);
		}

	}
}
