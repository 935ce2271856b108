/*
 * When executed, sends the stored command byte for FarmScreen.farmId. The static findValue scans
 * FarmScreen.storage for the first item with a matching id and returns its count, or
 * -Settings.limit if none matches. The no-argument constructor leaves cmd at 0.
 */
package unnamed;

class ServerCommandAction implements Action {
	private byte cmd;

	public static int findValue(int itemId) {
		int result = -Settings.limit;
		for (int i = 0; i < FarmScreen.storage.size(); i++) {
			ItemData item = (ItemData) FarmScreen.storage.elementAt(i);
			if (item.id == itemId) {
				result = item.count;
				break;
			}

		}

		return result;
	}

	public final void execute() {
		Network.getInstance().sendCommand(FarmScreen.farmId, cmd);
	}

	ServerCommandAction(byte command) {
		cmd = command;
	}

	ServerCommandAction() {
	}
}
