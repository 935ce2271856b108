/*
 * One static item id, starting at -1.
 */
package unnamed;

final class PrimarySlot {
	static short itemId = -1;
}
