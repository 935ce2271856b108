/*
 * Lazily created singleton holding a shared x and y offset.
 */
package unnamed;

public final class Camera {
	private static Camera instance;
	public int offsetX;
	public int offsetY;

	public static Camera getInstance() {
		if (instance == null) {
			instance = new Camera();
		}
		return instance;
	}
}
