/*
 * A single shared indicator that draws a scroll thumb along a vertical track. setRange sizes the
 * thumb as track² / max and turns the indicator off when the content fits. setPosition stores two
 * positions and moves the thumb. paint draws only while those positions differ by more than 5, or
 * while the pointer is moving or dragging.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// scroll tracker
public final class ScrollIndicator {
	private int trackLength;
	private int maxValue;
	private int endValue;
	/**
	 * Kept at 100 times its pixel offset, and paint divides it back down.
	 */
	private int thumbOffset;
	private int startValue;
	private int thumbLength;
	private static ScrollIndicator instance;
	private boolean disabled = false;

	public static ScrollIndicator getInstance() {
		if (instance == null)
			return (instance = new ScrollIndicator());
		return instance;
	}

	public final void setRange(int maxValue, int trackLength) {
		// Content shorter than the track needs no thumb, so nothing is drawn until a later
		// setRange.
		if (maxValue < trackLength) {
			this.disabled = true;
			return;
		}
		this.disabled = false;

		this.maxValue = maxValue;
		this.trackLength = trackLength;

		// Example: max 600 and track 200 give a thumb of 40000 / 600 = 66 pixels. A result of 0 is
		// raised to 1.
		thumbLength = (trackLength * trackLength) / maxValue;
		if (thumbLength <= 0)
			thumbLength = 1;
	}

	public final void setPosition(int start, int end) {
		// current position to draw indicator
		this.startValue = start;
		this.endValue = end;

		if (!this.disabled) {
			if (Util.abs((this.endValue - this.startValue)) > 5
					|| main.GameCanvas.pointer.moveCount != 0
					|| main.GameCanvas.pointer.dragging) {
				// This works out to (100 × start / max) × track, so the thumb moves in
				// whole-percent steps. Example: start 300, max 600, track 200 gives 50 × 200 =
				// 10000, which paint draws at 100 pixels.
				this.thumbOffset = (100 * this.startValue)
						/ ((100 * this.maxValue) / 100)
						* ((100 * this.trackLength) / 100);
			}
		}
	}

	public final void paint(Graphics g, int x) {
		if (this.disabled)
			return;

		if (!(Util.abs((this.endValue - this.startValue)) > 5
				|| main.GameCanvas.pointer.moveCount != 0 || main.GameCanvas.pointer.dragging))
			return;

		g.setColor(0x5EA09B);
		// The clip covers one pixel on each side of the 4-pixel-wide thumb strip.
		g.setClip(x - 1, -1, 6, this.trackLength + 2);
		g.fillRect(x, 0 + (this.thumbOffset / 100), 4, this.thumbLength);
	}

}
