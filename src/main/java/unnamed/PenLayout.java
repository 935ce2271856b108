/*
 * Static pen layout state; selectedIndex starts at -1.
 */
package unnamed;

final class PenLayout {
	static int baseWidth;
	static int selectedIndex = -1;
	static TilePoint slotOrigin;
}
