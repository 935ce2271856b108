/*
 * Map entity with a type, a width and a direction. draw multiplies its map coordinates by
 * DisplayScale.scale and paints only two types: -3 as the buy-land image anchored bottom-right,
 * once that image exists, and -2 as a cut sprite frame facing the player's direction, anchored
 * bottom-centre. Every other type draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public class MapObject extends Entity {
	public short type;
	public int width;
	public byte direction;

	public MapObject() {
	}

	public MapObject(byte type) {
		this.type = type;
	}

	public MapObject(int type, int x, int y, int width) {
		this.type = (short) type;
		this.x = x;
		this.y = y;
		this.width = width;
	}

	public void draw(Graphics g) {
		int s = DisplayScale.scale;
		if (this.type == -3 && FarmScreen.buyLandImage != null) {
			g.drawImage(FarmScreen.buyLandImage, this.x * s, this.y * s, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (this.type == -2) {
			FarmScreen.cutSprite.drawFrame(FarmScreen.animValue, this.x * s, this.y * s,
					GameMidlet.player.facing, Graphics.BOTTOM | Graphics.HCENTER, g);
		}
	}
}
