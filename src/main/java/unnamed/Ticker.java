/*
 * Holds one static tick counter shared across the package; it starts at 0.
 */
package unnamed;

final class Ticker {
	static int ticks;
}
