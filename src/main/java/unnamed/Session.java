/*
 * Tracks held items as ItemData counts updated from server packets. handleUpdate sets one id's
 * count, and handleRefresh rebuilds the list from id and count pairs. open shows an item's name,
 * held count and description.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;

public final class Session {
	private static Session instance;
	public final Vector items = new Vector();

	public static Session getInstance() {
		return instance == null ? (instance = new Session()) : instance;
	}

	public static void handleUpdate(Packet packet) throws IOException {
		DataInputStream in = packet.input();
		short id = in.readShort();
		setCount(id, in.readInt());
	}

	public static void handleRefresh(Packet packet) throws IOException {
		DataInputStream in = packet.input();
		getInstance().items.removeAllElements();
		// The pair count is a signed byte, so any value of 128 or more reads as negative and no
		// pairs are read.
		for (int n = in.readByte(); n > 0; n--) {
			short id = in.readShort();
			setCount(id, in.readInt());
		}
	}

	private static void setCount(short id, int count) {
		Vector items = getInstance().items;
		ItemData item = ItemData.find(items, id);
		// A count of zero or below removes the entry instead of storing it.
		if (count <= 0) {
			items.removeElement(item);
			return;
		}
		if (item == null) {
			item = new ItemData();
			item.id = id;
			FarmData data = GameData.getFarmData(id);
			// Ids without farm data are named by their number, so 42 shows as "42".
			item.name = data == null ? String.valueOf(id) : data.name;
			items.addElement(item);
		}
		item.count = count;
	}

	public static void open(FarmData data) {
		ItemData held = ItemData.find(getInstance().items, data.id);
		GameCanvas.showMessage(new StringBuffer(String.valueOf(data.name)).append(" (").append(held == null ? 0 : held.count)
				.append(")\n").append(data.description == null ? "" : data.description).toString());
	}
}
