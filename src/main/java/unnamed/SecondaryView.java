/*
 * A Notifier subclass with only a static instance field.
 */
package unnamed;

public final class SecondaryView extends Notifier {
	static SecondaryView instance;
}
