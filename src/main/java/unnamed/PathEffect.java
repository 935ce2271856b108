/*
 * A bar that grows from the first to the last path point as position rises from 0 to 100, by
 * stepSize times mode each tick while active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PathEffect {
	public TilePoint[] path;
	public int pathLength;
	public int stepSize;
	public int targetId;
	public int variant;
	public boolean active;
	public boolean alternate;
	private Plot plot;
	private int mode;
	private int position;

	public final void attach(Plot plot) {
		this.plot = plot;
	}

	public final void reset() {
		// Both points are the attached plot's position, so attach must come first and the bar has
		// no length until path changes.
		this.path = new TilePoint[] { new TilePoint(this.plot.x, this.plot.y), new TilePoint(this.plot.x, this.plot.y) };
		this.pathLength = this.path.length;
		this.position = 0;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final boolean tick() {
		if (this.active && this.position < 100) {
			this.position += this.stepSize * this.mode;
		}
		// True while still growing, and the last step may overshoot: 96 plus a step of 8 gives
		// 104.
		return this.position < 100;
	}

	public final void draw(Graphics g) {
		if (!this.active) {
			return;
		}
		TilePoint from = this.path[0];
		TilePoint to = this.path[this.pathLength - 1];
		int x = from.x + (to.x - from.x) * this.position / 100;
		int y = from.y + (to.y - from.y) * this.position / 100;
		g.setColor(this.alternate ? 0xC04040 : 0x40A040);
		// The bar starts at from.x with width x - from.x, and variant both raises it and thickens
		// it.
		g.fillRect(from.x * DisplayScale.scale, y * DisplayScale.scale - this.variant, (x - from.x) * DisplayScale.scale, 2 + this.variant);
	}
}
