package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemDef {
	short id;
	short iconId;
	String name;
	byte kind;
	byte target;
	int price;
	int premiumPrice;
	boolean buyable;

	void drawIcon(Graphics g, int x, int y) {
		GameData.drawIcon(g, this.iconId, x, y, 3);
	}
}
