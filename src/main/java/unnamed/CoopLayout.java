package unnamed;

final class CoopLayout {
	static int selectedIndex = -1;
	/**
	 * Set by GameMap.load when the map has plots.
	 */
	static TilePoint slotOrigin;
}
