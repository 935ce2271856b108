/*
 * Menu entry for a plot cell. It paints the cell's farm item with a progress bar, and on selection
 * lists the remaining percentage, description, optional note and a value. Mode 0 takes that value
 * from GameData.getStatValue; any other mode takes it from the parent entry or the item's own
 * entry.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ProgressItem extends MenuItem {
	private final PlotRef cell;
	private final int plotIndex;
	private final int mode;

	ProgressItem(String label, Action action, PlotRef plot, int targetIndex,
			int statusMode) {
		super(label, action);
		this.cell = plot;
		this.plotIndex = targetIndex;
		this.mode = statusMode;
	}

	public final void paint(Graphics graphics, int x, int y) {
		FarmData target = GameData.getFarmData(this.cell.farmDataId);
		target.draw(graphics, x + Canvas2.itemSize / 2, y + Canvas2.itemSize / 2, 3);

		int barX = x + 3;
		int barY = y + Canvas2.itemSize - 3 * DisplayScale.scale;
		int barWidth = Canvas2.itemSize - 5;
		int barHeight = 2 * DisplayScale.scale;

		// Colour 1 paints the full-width background first, so the coloured bar drawn next covers
		// only part of it.
		Util.fillRect(barX, barY, barWidth, barHeight, 1, graphics);

		// the coloured bar shrinks as the progress grows
		barWidth = Canvas2.itemSize - 5;
		// Multiplying before dividing keeps precision: itemSize 40 gives width 35, and progress 40
		// leaves 35 - 1400 / 100 = 21 pixels.
		barWidth = barWidth - this.cell.progress
				* barWidth / 100;
		Util.fillRect(barX, barY, barWidth, barHeight, 11907085, graphics);
	}

	public final void onSelect() {
		if (!Canvas2.showInfo || plotIndex != Canvas2.selectedIndex)
			return;

		FarmData target = GameData.getFarmData(this.cell.farmDataId);
		Canvas2.clearInfo();
		// Shows 100 minus progress; e.g. progress 40 shows 60%.
		Canvas2.addInfoLine(new StringBuffer()
				.append(Texts.progressLabel)
				.append(100 - this.cell.progress)
				.append("%")
				.toString());
		Canvas2.addInfoLine(target.description);

		// A null note and an empty note both add no line.
		if (this.cell.note != null && !this.cell.note.equals("")) {
			Canvas2.addInfoLine(this.cell.note);
		}

		if (mode == 0) {
			Canvas2.addInfoLine(new StringBuffer().append(Texts.detailLabels[2]).append(": ")
					.append(GameData.getStatValue(target)).toString());
		} else {
			// parentId -2 ends the info with no value line. parentId 0 or more reads the value
			// from the parent entry. Any other negative id reads it from this entry.
			if (target.parentId == -2) {
				return;
			}
			byte feedValue;
			if (target.parentId >= 0) {
				feedValue = GameData.getFarmData(target.parentId).value;
			} else {
				feedValue = target.value;
			}
			Canvas2.addInfoLine(new StringBuffer().append(Texts.detailLabels[2]).append(": ")
					.append(feedValue).toString());
		}
	}
}
