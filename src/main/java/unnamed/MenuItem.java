/*
 * Base menu entry with a label and either an action or an option number; activate runs the action
 * or else passes the option to the current screen's onAction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuItem {
	public String label;
	public Action action;
	public int option;

	public MenuItem(String label, Action action) {
		this.label = label;
		this.action = action;
	}

	public MenuItem(String label, int option) {
		this.label = label;
		this.option = option;
	}

	public void paint(Graphics g, int x, int y) {
	}

	public void onSelect() {
	}

	public void activate() {
		if (this.action != null) {
			this.action.execute();
		} else if (main.GameCanvas.currentScreen != null) {
			main.GameCanvas.currentScreen.onAction(this.option);
		}
	}
}
