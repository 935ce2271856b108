/*
 * Item definition with prices and a buyable flag; drawIcon hands its id to GameData.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemDef {
	short id;
	String name;
	byte kind;
	byte target;
	int price;
	int premiumPrice;
	boolean buyable;

	void drawIcon(Graphics g, int x, int y) {
		GameData.drawIcon(g, this.id, x, y, 3);
	}
}
