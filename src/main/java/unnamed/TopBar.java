/*
 * Holds one static height value for the package, starting at 0, with no behaviour.
 */
package unnamed;

final class TopBar {
	static int height;
}
