/*
 * A menu item that draws two farm sprites at the same spot: sprite 0 first as a base, then the
 * sprite with id ids[index]. Each is shifted by its first offset times the scale. The vertical
 * base of 21 grows by 20 per extra scale step, so scale 2 gives y + 41.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SpriteLayer extends MenuItem {
	private final byte[] ids;
	private final int index;
	
	SpriteLayer(String label, Action action, byte[] ids, int index) {
		super(label, action);
		this.ids = ids;
		this.index = index;
	}
	
	public final void paint(Graphics g, int x, int y) {
		SpriteFrame frame;
		(frame = (SpriteFrame)GameData.getFarmData(0)).draw(g, x + 2 + frame.offsetsX[0] * DisplayScale.scale, y + 21 + 20 * (DisplayScale.scale - 1) + frame.offsetsY[0] * DisplayScale.scale, 0);
		(frame = (SpriteFrame)GameData.getFarmData(this.ids[this.index])).draw(g, x + 2 + frame.offsetsX[0] * DisplayScale.scale, y + 21 + 20 * (DisplayScale.scale - 1) + frame.offsetsY[0] * DisplayScale.scale, 0);
	}
}
