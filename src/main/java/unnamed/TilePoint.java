/*
 * Mutable tile coordinate with an optional id, which stays 0 unless the three-argument constructor
 * sets it.
 */
package unnamed;

final class TilePoint {
	int x;
	int y;
	int id;

	TilePoint() {
	}

	TilePoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	TilePoint(int x, int y, int id) {
		this(x, y);
		this.id = id;
	}
}
