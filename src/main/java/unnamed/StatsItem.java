/*
 * Draws six player stats in a column at half the screen width plus 7, one Icons.drawStat row each,
 * with level appended to the first label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class StatsItem extends MenuItem {
	private final Stats stats;

	StatsItem(Action action, Stats s) {
		// This item has no label; its content is drawn entirely in paint.
		super(null, action);
		this.stats = s;
	}

	public final void paint(Graphics g, int x, int y) {
		int cx = main.GameCanvas.width / 2 + 7;
		int yPos = 11;

		Icons.drawStat(g, new StringBuffer().append(Texts.statNames[0]).append(stats.level).toString(), cx, yPos, stats.experience);
		// Rows after the first start at 10 + 17 * scale and step 17 * scale; scale 2 gives rows at
		// 11, 44, 78, 112, 146 and 180.
		yPos = 10 + 17 * DisplayScale.scale;
		Icons.drawStat(g, Texts.statNames[1], cx, yPos, stats.health);
		yPos += 17 * DisplayScale.scale;
		Icons.drawStat(g, Texts.statNames[2], cx, yPos, stats.hunger);
		yPos += 17 * DisplayScale.scale;
		Icons.drawStat(g, Texts.statNames[3], cx, yPos, stats.mood);
		yPos += 17 * DisplayScale.scale;
		Icons.drawStat(g, Texts.statNames[4], cx, yPos, stats.hygiene);
		yPos += 17 * DisplayScale.scale;
		Icons.drawStat(g, Texts.statNames[5], cx, yPos, stats.energy);
	}
}
