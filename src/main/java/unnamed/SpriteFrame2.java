package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame2 {
	public short frameCount;
	public short partCount;
	public short[] partIndices;
	public short[] offsets = new short[2];
	public short pivotX;
	public short pivotY;
	public byte[] partData;
	public short flags;
	public String label;
	public String name;
	
	/**
	 * Region coordinates are unscaled and multiplied by DisplayScale.scale here. Transform 0 draws
	 * the part unrotated.
	 */
	public final void drawFrame(Graphics g, int part, int x, int y, int anchor) {
		ImageRegion region = ImageBank.regions[this.partIndices[part]];
		g.drawRegion(ImageBank.images[region.image], region.x * DisplayScale.scale, region.y * DisplayScale.scale, region.width * DisplayScale.scale, region.height * DisplayScale.scale, 0, x, y, anchor);
	}
}
