/*
 * Singleton that opens the session view for a farm data id, ignoring ids without data.
 */
package unnamed;

final class ItemViewer {
	private static ItemViewer instance;

	static ItemViewer getInstance() {
		if (instance == null)
			instance = new ItemViewer();
		return instance;
	}

	final void show(int id) {
		FarmData data = GameData.getFarmData(id);
		if (data != null)
			Session.open(data);
	}
}
