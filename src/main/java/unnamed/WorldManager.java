/*
 * Lazily creates a single shared WorldManager, whose world field gets a new GameMap when the
 * instance is built.
 */
package unnamed;

public final class WorldManager {
	private static WorldManager instance;
	public GameMap world = new GameMap();

	public static WorldManager getInstance() {
		if (instance == null) {
			instance = new WorldManager();
		}
		return instance;
	}
}
