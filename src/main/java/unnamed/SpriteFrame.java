/*
 * A FarmData made of several sprite parts, one per frameId, each with its own x and y offset
 * scaled by Layout.scale. Ids of 2000 and above draw whole images from GameData.getImage and skip
 * any whose status is -1. Lower ids draw regions described by GameData.frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// multi-part sprite with per-frame offsets
public final class SpriteFrame extends FarmData {
	public short[] spriteIds;
	public byte dx, dy;
	public byte[] offsetsX;
	public byte[] offsetsY;

	public final void paint(Graphics g, int frameId, int x, int y, int trans) {
		if (this.id == -1)
			return;
		if (this.id >= 2000) {
			Image2 image;
			if ((image = GameData.getImage(this.spriteIds[frameId])).status != -1) {
				// When facing left, the part is mirrored around x. Example: offset 3, scale 2,
				// width 20 gives x + 6 − (12 + 20) = x − 26, so it covers x−26..x−6 instead of
				// x+6..x+26.
				g.drawRegion(image.image, 0, 0, image.width, image.height, trans, x
						+ this.offsetsX[frameId]
						* Layout.scale
						- (trans == Entity.FACING_LEFT ? (this.offsetsX[frameId]
								* Layout.scale << 1)
								+ image.width : 0), y
						+ this.offsetsY[frameId] * Layout.scale, 0);
				return;
			}
		} else {
			// In this branch the mirror shift multiplies frame.width by Layout.scale, while the
			// image branch uses image.width as it is.
			Frame frame = GameData.frames[this.spriteIds[frameId]];
			GameData.drawFrame(g, frame.imageId, frame.srcX, frame.srcY, frame.width,
					frame.height, x + this.offsetsX[frameId]
							* Layout.scale
							- (trans == Entity.FACING_LEFT ? (this.offsetsX[frameId]
									* Layout.scale << 1)
									+ frame.width * Layout.scale : 0), y
							+ this.offsetsY[frameId] * Layout.scale, trans);
		}
	}

	/**
	 * Draws only part 0 with no offsets. The anchor applies only to the image branch, and the
	 * frame branch always passes transform 0.
	 */
	public final void draw(Graphics g, int x, int y, int anchor) {
		if (this.id >= 2000) {
			Image2 image = GameData.getImage(this.spriteIds[0]);
			if (image.status != -1) {
				g.drawImage(image.image, x, y, anchor);
			}
		} else {
			Frame frame = GameData.frames[this.spriteIds[0]];
			GameData.drawFrame(g, frame.imageId, frame.srcX, frame.srcY, frame.width, frame.height, x, y, 0);
		}
	}
}
