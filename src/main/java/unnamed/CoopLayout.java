package unnamed;

final class CoopLayout {
	static TilePoint slotOrigin;
}
