/*
 * One static item id, starting at -1.
 */
package unnamed;

final class SecondarySlot {
	static short itemId = -1;
}
