/*
 * Builds the bag panel from the session's items: one entry per owned item, then one slot per slot
 * name showing the name of the item at the same index, or "-" past the end. The built vector stays
 * in the static field current until the next show, and Canvas2 shows it as one tab.
 */
package unnamed;

import java.util.Vector;

final class Inventory {
	private static Inventory instance;
	static Vector current;

	static Inventory getInstance() {
		if (instance == null)
			instance = new Inventory();
		return instance;
	}

	final void show(boolean keep) {
		Vector items = Session.getInstance().items;
		String[] labels = new String[Texts.slotNames.length];
		current = new Vector();
		for (int i = 0; i < items.size(); i++) {
			ItemData item = (ItemData) items.elementAt(i);
			FarmData data = GameData.getFarmData(item.id);
			// Items without farm data get a new record holding their id and name, so their entry
			// can still be built.
			if (data == null) {
				data = new FarmData();
				data.id = item.id;
				data.name = item.name;
			}
			current.addElement(new ItemSlotEntry(item.name, new OpenItemAction(item), data, null, i, 0));
		}
		for (int i = 0; i < labels.length; i++) {
			labels[i] = i < items.size() ? ((ItemData) items.elementAt(i)).name : "-";
			current.addElement(new ItemSlotEntry2(Texts.slotNames[i], new NopAction(), i, labels));
		}
		Canvas2.getInstance().setTabs(new String[] { Texts.bagTitle }, new Vector[] { current }, null);
		Canvas2.getInstance().show();
	}
}
