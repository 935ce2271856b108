package unnamed;

import java.util.Vector;

/**
 * The player's friend list: Characters whose farms may be visited.
 */
final class Friends {
	static Vector list = new Vector();

	/**
	 * Linear search that returns null when no friend has that id.
	 */
	static Character find(int playerId) {
		for (int i = 0; i < list.size(); ++i) {
			final Character friend = (Character) list.elementAt(i);
			if (friend.id == playerId) {
				return friend;
			}
		}
		return null;
	}
}
