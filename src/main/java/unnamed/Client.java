/*
 * Holds one shared Notifier in a static field.
 */
package unnamed;

final class Client {
	static Notifier view;
}
