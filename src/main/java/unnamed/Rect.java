/*
 * Mutable position and size. The constructor takes its arguments as y, width, height, x.
 */
package unnamed;

public final class Rect {
	public int y;
	public int width;
	public int height;
	public int x;
	public int extra;

	public Rect(int y, int width, int height, int x) {
		this.y = y;
		this.width = width;
		this.height = height;
		this.x = x;
	}
}
