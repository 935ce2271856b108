/*
 * A menu of MenuItems shown either as a grid of icon cells or as a one-column text list. open lays
 * it out and handleInput moves the selection with keys. Fire, the left soft key or a tap on a cell
 * chooses an item, while the right soft key or a tap outside closes the menu. Choosing hides the
 * popup before running the item's action or passing its option to the current screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class Popup {
	public boolean visible;
	public boolean active;
	private Vector items = new Vector();
	private boolean list;
	private int anchor, cellW, cellH, columns, selected, left, top;

	public void show(Vector items, int anchor, int w, int h) {
		this.anchor = anchor;
		this.cellW = w;
		this.cellH = h;
		open(items, 0, false);
	}

	public void showList(Vector items, int sel) {
		open(items, sel, true);
	}

	private void open(Vector items, int sel, boolean list) {
		this.items = items;
		this.list = list;
		this.selected = sel;
		// An empty vector leaves the popup hidden and inactive.
		this.visible = this.active = items.size() > 0;
		int n = items.size();
		if (list) {
			columns = 1;
			cellW = GameCanvas.width - 40;
			cellH = GameCanvas.font.font.getHeight() + 8;
		} else {
			// A width of 240 with 40-pixel cells gives (240-8)/40 = 5 columns, capped by the item
			// count and never below 1.
			columns = Math.max(1, Math.min(n, (GameCanvas.width - 8) / cellW));
		}
		// Rows round up, so 7 items in 5 columns make 2 rows.
		int rows = (n + columns - 1) / columns;
		left = GameCanvas.centerX - columns * cellW / 2;
		// Grids anchored at BOTTOM sit 4 pixels above the soft-key bar; lists and other grids are
		// centred vertically.
		top = list || (anchor & Graphics.BOTTOM) == 0 ? (GameCanvas.height - rows * cellH) / 2
				: GameCanvas.height - GameCanvas.softKeyHeight - rows * cellH - 4;
	}

	public void handleInput() {
		int n = items.size();
		boolean[] k = GameCanvas.keys;
		int step = list ? 1 : columns;
		// Left and right wrap in both modes, and in a list up and down wrap too; in a grid, up and
		// down move a whole row and stop at the edges.
		if (k[4] || list && k[2])
			selected = (selected + n - 1) % n;
		if (k[6] || list && k[8])
			selected = (selected + 1) % n;
		if (!list && k[2] && selected - step >= 0)
			selected -= step;
		if (!list && k[8] && selected + step < n)
			selected += step;
		if (k[5] || k[GameCanvas.LEFT_SOFT]) {
			choose(selected);
		} else if (k[GameCanvas.RIGHT_SOFT]) {
			visible = active = false;
		} else if (GameCanvas.pointerPressed) {
			int col = list ? 0 : (GameCanvas.pointerX - left) / cellW;
			// The cell index is row times columns plus column, so with 5 columns a tap in row 1,
			// column 2 picks 7.
			int i = (GameCanvas.pointerY - top) / cellH * columns + col;
			if (GameCanvas.pointerX >= left && GameCanvas.pointerY >= top && col < columns && i < n)
				choose(i);
			else
				visible = active = false;
		}
	}

	private void choose(int i) {
		selected = i;
		MenuItem item = (MenuItem) items.elementAt(i);
		visible = active = false;
		if (item.action != null)
			item.action.execute();
		else
			GameCanvas.currentScreen.onMenuAction(item.option);
	}

	public void paint(Graphics g) {
		int n = items.size();
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		for (int i = 0; i < n; i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			int x = left + i % columns * cellW, y = top + i / columns * cellH;
			GameCanvas.boxRenderer.drawBox(g, x, y, cellW, cellH, i == selected ? 4 : 0);
			if (list)
				GameCanvas.font.drawString(g, item.label, x + cellW / 2, y + 4, 2);
			else
				item.paint(g, x + cellW / 2, y + cellH / 2);
		}
		// In grid mode the selected item's label is shown as a title above the grid.
		MenuItem sel = (MenuItem) items.elementAt(selected);
		if (!list && sel.label != null)
			GameCanvas.titleFont.drawString(g, sel.label, GameCanvas.centerX, top - GameCanvas.contentTop, 2);
	}
}
