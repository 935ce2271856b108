/*
 * Draws an eight-dot ring at the top right of the content area. On each frame the dot whose index
 * plus the frame counter is a multiple of 8 is white.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

final class Preloader {
	private static final int[] DX = { 0, 3, 4, 3, 0, -3, -4, -3 }, DY = { -4, -3, 0, 3, 4, 3, 0, -3 };

	static void draw(Graphics g) {
		int x = GameCanvas.width - 10, y = GameCanvas.contentTop;
		for (int i = 0; i < 8; i++) {
			g.setColor((GameCanvas.frameCounter + i) % 8 == 0 ? 0xffffff : 0x808080);
			g.fillRect(x + DX[i] - 1, y + DY[i] - 1, 3, 3);
		}
	}
}
