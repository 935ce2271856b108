/*
 * Base for every drawable map object, with a pixel position, an id and a name.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public abstract class Entity {
	/**
	 * A Sprite transform, so a facing value can be passed straight to drawRegion to mirror a
	 * sprite.
	 */
	public static final byte FACING_LEFT = Sprite.TRANS_MIRROR;
	public int x;
	public int y;
	public int id;
	public String name;

	public void tick() {
	}

	public abstract void draw(Graphics g);
}
