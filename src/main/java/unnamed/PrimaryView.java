/*
 * Lazily creates and returns the single instance of this Notifier subclass.
 */
package unnamed;

public final class PrimaryView extends Notifier {
	private static PrimaryView instance;

	public static PrimaryView getInstance() {
		return instance == null ? (instance = new PrimaryView()) : instance;
	}
}
