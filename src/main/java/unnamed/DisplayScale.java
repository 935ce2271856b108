/*
 * Draws and handles the two soft-key labels and holds the shared scale factor. Every map-to-screen
 * conversion multiplies by scale, and pointer input divides by it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public abstract class DisplayScale {
	public static int scale = 1;
	public boolean active;
	public MenuItem currentMode;
	public MenuItem pendingMode;
	public Object focusObject;

	public void paint(Graphics g) {
		// buttons[0] is the left soft-key area and buttons[1] the right one; the right label is
		// anchored to the right edge.
		Rect left = GameCanvas.buttons[0], right = GameCanvas.buttons[1];
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		if (currentMode != null && currentMode.label != null)
			GameCanvas.font.drawString(g, currentMode.label, left.x + 4, left.y + 4, 0);
		if (pendingMode != null && pendingMode.label != null)
			GameCanvas.font.drawString(g, pendingMode.label, right.x + right.width - 4, right.y + 4, Graphics.RIGHT | Graphics.TOP);
	}

	public void handleInput() {
		Rect left = GameCanvas.buttons[0], right = GameCanvas.buttons[1];
		boolean tap = GameCanvas.pointerPressed;
		// The left action is checked first, so a frame that triggers both only runs currentMode.
		if (currentMode != null && (GameCanvas.keys[GameCanvas.LEFT_SOFT] || tap && GameCanvas.isPointerInside(left.x, left.y, left.width, left.height))) {
			currentMode.activate();
		} else if (pendingMode != null && (GameCanvas.keys[5] || GameCanvas.keys[GameCanvas.RIGHT_SOFT] || tap && GameCanvas.isPointerInside(right.x, right.y, right.width, right.height))) {
			pendingMode.activate();
		}
	}
}
