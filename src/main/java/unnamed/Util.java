/*
 * Static helpers for random numbers, integer distance, image cropping, filled rectangles and
 * sleeping. All random numbers come from one shared Random.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Util {
	private static final Random generator = new Random();

	public static int random(int n) {
		// The result lies in 0..n-1. A zero or negative n gives 0 instead of the exception nextInt
		// would throw.
		return n <= 0 ? 0 : generator.nextInt(n);
	}

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		int dx = x2 - x1;
		int dy = y2 - y1;
		// The root is truncated, not rounded: from (0,0) to (1,1) the distance is sqrt(2) ≈ 1.41,
		// so 1 is returned.
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	public static Image cropImage(int x, int y, int width, int height, Image source) {
		// Transform 0 copies the region with no rotation or mirroring.
		return Image.createImage(source, x, y, width, height, 0);
	}

	public static void fillRect(int x, int y, int width, int height, int color, Graphics g) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public static void sleep(int ms) {
		try {
			// An interrupt only ends the sleep early; nothing is reported to the caller.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
