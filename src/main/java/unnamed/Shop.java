/*
 * Lazy singleton holding an untyped selection that PanelAction reads as a short[].
 */
package unnamed;

final class Shop {
	private static Shop instance;
	Object selection;

	static Shop getInstance() {
		if (instance == null)
			instance = new Shop();
		return instance;
	}
}
