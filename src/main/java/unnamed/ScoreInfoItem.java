/*
 * A menu entry that ignores the position it is given and draws a full detail view. This covers the
 * background, plot preview, plot name, value with percentage, amount, reward label and, if set, a
 * reward icon. The layout starts below TopBar, scrolls with Canvas2.scrollY, and spaces lines
 * Layout.lineHeight apart.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ScoreInfoItem extends MenuItem {
	private final byte value;
	private final byte percent;
	private final int amount;
	private final short icon;
	private final Plot plot;

	ScoreInfoItem(Action action, Plot plot, byte value, byte percent,
			int amount, short icon) {
		super(null, action);
		this.plot = plot;
		this.value = value;
		this.percent = percent;
		this.amount = amount;
		this.icon = icon;
	}

	public final void paint(Graphics g, int x, int y) {
		GameScreen.drawBackground(g);
		// Example: with scale 1 and margin 4 the top is TopBar.height + 8 + 10 + scrollY. At scale
		// 2 the scale terms add 20 + 30 = 50 instead of 10.
		y = TopBar.height + (Layout.margin << 1) + (10 * Layout.scale)
				+ (30 * (Layout.scale - 1))
				+ Canvas2.scrollY;
		byte lineHeight = Layout.lineHeight;
		this.plot.drawPreview(g, main.GameCanvas.width / 2, y);
		main.GameCanvas.textFont.drawString(g, new StringBuffer().append(
				Texts.namePrefix).append(plot.name).toString(),
				main.GameCanvas.width / 2, y + lineHeight, 2);
		main.GameCanvas.textFont.drawString(g, new StringBuffer().append(Texts.statLabels[3])
				.append(this.value).append(" (").append(this.percent).append(
						"%)").toString(), main.GameCanvas.width / 2, y + (lineHeight << 1), 2);
		main.GameCanvas.textFont.drawString(g, new StringBuffer().append(Texts.amountLabel)
				.append(this.amount).toString(), main.GameCanvas.width / 2, y + lineHeight * 3,
				2);
		main.GameCanvas.textFont.drawString(g, new StringBuffer().append(
				Texts.rewardLabel).append(": ").toString(),
				main.GameCanvas.width / 2, y + (lineHeight << 2), 2);
		// An icon of -1 means no reward image is drawn.
		if (this.icon != -1)
			GameData.getFarmData(this.icon).draw(g, main.GameCanvas.width / 2, y + (lineHeight * 6),
					3);
	}
}
