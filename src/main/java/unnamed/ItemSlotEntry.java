/*
 * A menu entry that draws the icon of a FarmData and, when it is the selected entry while info is
 * shown, writes its details into Canvas2's info lines. paint and onSelect resolve the data the
 * same way: they use the source, or GameData's entry for ids[index] when the source id is -1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

final class ItemSlotEntry extends MenuItem {
	private final FarmData source;
	private final short[] ids;
	private final int index;
	private final int option;

	ItemSlotEntry(String text, Action action, FarmData source, short[] ids,
			int index, int option) {
		super(text, action);
		this.source = source;
		this.ids = ids;
		this.index = index;
		this.option = option;
	}

	public final void paint(Graphics g, int x, int y) {
		FarmData frame = this.source;
		if (this.source.id == -1)
			frame = GameData.getFarmData(this.ids[this.index]);
		// Data whose id is still -1 after the lookup draws nothing. Otherwise the icon is centred
		// in a cell of Canvas2.itemSize.
		if (frame.id != -1)
			frame.draw(g, x
					+ (Canvas2.itemSize / 2), y
					+ (Canvas2.itemSize / 2), 3);
	}

	public final void onSelect() {
		// Only the entry at Canvas2.selectedIndex rewrites the info lines, and only while showInfo
		// is set.
		if (!Canvas2.showInfo || this.index != Canvas2.selectedIndex)
			return;
		FarmData frame = this.source;
		if (this.source.id == -1)
			frame = GameData.getFarmData(this.ids[this.index]);
		if (frame.id != -1) {
			Canvas2.clearInfo();
			Canvas2.addInfoLine(frame.name);
			// The price line is added only for entries built with option -1.
			if (this.option == -1)
				Canvas2.addInfoLine(main.GameCanvas.formatPrice(frame.prices[0], frame.prices[1],
						false));
			// Only SpriteFrame data has a dx to show after the first stat label.
			if (frame instanceof SpriteFrame)
				Canvas2.addInfoLine(new StringBuffer().append(
						Texts.statLabels[0]).append(
						((SpriteFrame) frame).dx).toString());
			// The level line shows the player's plot level, not a value of this item.
			Canvas2.addInfoLine(new StringBuffer().append(
					Texts.levelLabel).append(GameMidlet.plot.level)
					.toString());
		}
	}
}
