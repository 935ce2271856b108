/*
 * Owned item record; find returns the first item in the vector with the given id, or null.
 */
package unnamed;

import java.util.Vector;

final class ItemData {
	short id;
	int count;
	String name;
	String description;
	short[] iconIds = new short[1];

	static ItemData find(Vector items, int id) {
		for (int i = 0; i < items.size(); ++i) {
			final ItemData item = (ItemData) items.elementAt(i);
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}
}
