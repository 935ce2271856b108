/*
 * Holds one image cut into equal frames and draws a frame by index. load fills the fields from
 * ImageArchive, and drawFrame finds the frame by reading the grid row by row across the image's
 * width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
	public Image image;
	public int frameWidth;
	public int frameHeight;

	public static SpriteSheet load(String name, int frameWidth, int frameHeight) {
		SpriteSheet sheet = new SpriteSheet();
		sheet.image = ImageArchive.loadImage(name);
		sheet.frameWidth = frameWidth;
		sheet.frameHeight = frameHeight;
		return sheet;
	}

	public final void drawFrame(int frame, int x, int y, int trans, int anchor, Graphics g) {
		if (this.image == null) {
			return;
		}
		// Frames run left to right and then wrap to the next row. With a 96-pixel image and
		// 24-pixel frames, columns is 4, so frame 6 is cut from x 48, y 24.
		int columns = this.image.getWidth() / this.frameWidth;
		g.drawRegion(this.image, frame % columns * this.frameWidth, frame / columns * this.frameHeight,
				this.frameWidth, this.frameHeight, trans, x, y, anchor);
	}
}
