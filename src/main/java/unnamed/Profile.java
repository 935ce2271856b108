/*
 * Holds one static int slot, starting at -1.
 */
package unnamed;

final class Profile {
	static int slot = -1;
}
