/*
 * Records the panel kind as pending in Icons, then asks the server to open that panel.
 */
package unnamed;

final class Panels {
	private static Panels instance;

	static Panels getInstance() {
		if (instance == null)
			instance = new Panels();
		return instance;
	}

	final void open(int kind) {
		Icons.pending = kind;
		Network.getInstance().openPanel((byte) kind);
	}
}
