/*
 * A definition record parsed from 'd' and 's' lines, drawn as the image whose id matches its own.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FarmData {
	public short id;
	public String name;
	public String description;
	public int[] prices = new int[2];
	public short parentId;
	public byte typeId;
	public byte value;

	public void draw(Graphics g, int x, int y, int anchor) {
		Image2 icon = GameData.getImage(this.id);
		// Nothing is drawn when the image failed to load.
		if (icon.status != -1) {
			g.drawImage(icon.image, x, y, anchor);
		}
	}
}
