/*
 * Data record for one sprite and its item values; drawFrame is its only behaviour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame2 {
	public short frameCount;
	public short partCount;
	public short[] frameIds;
	public short[] offsets = new short[2];
	public short pivotX;
	public short pivotY;
	public byte[] partData;
	public short flags;
	public String label;
	public String name;
	public short iconId;
	public int growMinutes, lifeMinutes, amount, price, quantity;
	public int[] prices = new int[2], time = new int[2];
	
	public final void drawFrame(Graphics g, int part, int x, int y, int anchor) {
		// The part index picks a frame id, and the frame picks a region of a shared GameData
		// image. The source position and size are stored unscaled and multiplied by
		// DisplayScale.scale, then drawn without a transform.
		Frame region = GameData.frames[this.frameIds[part]];
		g.drawRegion(GameData.images[region.imageId], region.srcX * DisplayScale.scale, region.srcY * DisplayScale.scale, region.width * DisplayScale.scale, region.height * DisplayScale.scale, 0, x, y, anchor);
	}
}
