/*
 * Tabbed shop screen built by setTabs from titles and one Vector of MenuItems per tab. A tab with
 * its own Vector is a grid of square cells with one selected cell and an info panel of up to four
 * lines below; a tab whose Vector is null shows the shared page items at the grid top and scrolls
 * freely. Keys 1 and 3 switch tabs, the directions move the selection or scroll, taps select or
 * activate, and drags scroll, with scrollY easing toward targetScrollY each update. promptAmount
 * asks for a quantity in a TextBox, and commandAction checks it, stores it and queues the selected
 * item's action, which reads it through getAmount.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.TextBox;

import main.GameCanvas;
import main.GameMidlet;

public final class Canvas2 extends GameScreen implements CommandListener {
	public static Canvas2 instance;
	/**
	 * True while the current tab is a grid; entries such as AnimalShopEntry check it along with
	 * selectedIndex.
	 */
	public static boolean showInfo;
	public static int selectedIndex;
	public static int itemSize = 30;
	public static int scrollY;
	public static boolean waiting;
	private static int amount = 1;
	/**
	 * Filled by the entries' onSelect; only the first four lines are painted.
	 */
	private static final Vector info = new Vector();
	private static TextBox amountBox;
	private final MenuItem backItem = new MenuItem(Texts.back, 0);
	private final MenuItem selectItem = new MenuItem(Texts.selectLabel, 1);
	private final ScrollIndicator indicator = ScrollIndicator.getInstance();
	private String[] titles;
	private Vector[] tabs;
	private Vector page;
	private int tab;
	private int targetScrollY;
	private int pitch;
	private int columns;
	private int lineHeight;
	private boolean touchActive;
	private int pressScrollY;

	private Canvas2() {
		lineHeight = GameCanvas.textFont.font.getHeight();
		TopBar.height = lineHeight + 4;
	}

	public static Canvas2 getInstance() {
		if (instance == null)
			instance = new Canvas2();
		return instance;
	}

	public static void clearInfo() {
		info.removeAllElements();
	}

	public static void addInfoLine(String line) {
		if (line != null)
			info.addElement(line);
	}

	public static boolean hasAmount() {
		return waiting;
	}

	public static int getAmount() {
		// Returns the entered amount once and then 1 until the next valid entry, e.g. after
		// entering 12 the first call gives 12 and the next gives 1.
		int n = waiting ? amount : 1;
		waiting = false;
		return n;
	}

	public static void promptAmount() {
		amountBox = new TextBox(Texts.buySeeds[0], "1", 4, TextField.NUMERIC);
		amountBox.addCommand(new Command(Texts.ok, Command.OK, 1));
		amountBox.addCommand(new Command(Texts.back, Command.BACK, 2));
		amountBox.setCommandListener(getInstance());
		Display.getDisplay(GameMidlet.instance).setCurrent(amountBox);
	}

	public final void commandAction(Command c, Displayable d) {
		// The canvas is made current again whichever command was chosen.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
		if (c.getCommandType() != Command.OK)
			return;
		int n = 0;
		try {
			n = Integer.parseInt(amountBox.getString());
		} catch (NumberFormatException e) {
		}
		// Zero, negative, unparsable or above 127 input, e.g. 200, shows an error and leaves the
		// previous state unchanged.
		if (n <= 0 || n > Byte.MAX_VALUE) {
			GameCanvas.showMessage(Texts.buySeeds[1]);
			return;
		}
		amount = n;
		waiting = true;
		Vector items = items();
		// Queued instead of run here, so the action runs on the game thread at the next tick.
		if (items != null && selectedIndex < items.size() && ((MenuItem) items.elementAt(selectedIndex)).action != null)
			GameCanvas.eventQueue.addElement(((MenuItem) items.elementAt(selectedIndex)).action);
	}

	public final void show() {
		this.currentMode = backItem;
		this.pendingMode = selectItem;
		super.show();
	}

	public final void setTabs(String[] titles, Vector[] tabs, Vector page) {
		this.titles = titles;
		this.tabs = tabs;
		this.page = page;
		selectTab(0);
	}

	public final void clearTabs() {
		this.titles = null;
		this.tabs = null;
		this.page = null;
		clearInfo();
	}

	public final void selectTab(int t) {
		this.tab = t;
		selectedIndex = 0;
		scrollY = targetScrollY = 0;
		// Cells are 30 scaled pixels with a 2 pixel gap, and as many columns as fit in the width
		// less a 4 pixel margin, at least one; width 176 at scale 1 gives pitch 32 and 172 / 32 =
		// 5 columns.
		itemSize = 30 * DisplayScale.scale;
		pitch = itemSize + 2 * DisplayScale.scale;
		columns = Math.max(1, (GameCanvas.width - 4) / pitch);
		showInfo = tabs != null && t < tabs.length && tabs[t] != null;
		// describe calls onSelect on every item, and each entry decides whether it is the selected
		// one, so the panel ends up describing the selected cell.
		describe();
	}

	private Vector items() {
		if (tabs == null || tab >= tabs.length)
			return null;
		return tabs[tab] != null ? tabs[tab] : page;
	}

	private void describe() {
		clearInfo();
		Vector items = items();
		if (items == null)
			return;
		for (int i = 0; i < items.size(); i++)
			((MenuItem) items.elementAt(i)).onSelect();
	}

	private int gridTop() {
		return TopBar.height;
	}

	private int gridHeight() {
		// In grid mode, the area for four info lines plus 4 pixels is kept free below the grid.
		return GameCanvas.height - GameCanvas.softKeyHeight - gridTop() - (showInfo ? lineHeight * 4 + 4 : 0);
	}

	private int contentHeight() {
		Vector items = items();
		if (items == null)
			return 0;
		// In list mode the content height is fixed at the screen height.
		if (!showInfo)
			return GameCanvas.height;
		// Rows are rounded up, so 11 items in 5 columns gives 3 rows, or 96 pixels at pitch 32.
		return (items.size() + columns - 1) / columns * pitch;
	}

	private void select(int index) {
		selectedIndex = index;
		// targetScrollY is zero or negative; it moves just enough to bring the selected row fully
		// into view, above or below.
		int y = index / columns * pitch;
		if (y + targetScrollY < 0)
			targetScrollY = -y;
		else if (y + pitch + targetScrollY > gridHeight())
			targetScrollY = gridHeight() - y - pitch;
		describe();
	}

	public final void onAction(int option) {
		// Option 0 leaves for the remembered game screen; any other option activates the selected
		// grid cell.
		if (option == 0) {
			GameCanvas.returnToGame();
		} else {
			Vector items = items();
			if (showInfo && items != null && selectedIndex < items.size())
				((MenuItem) items.elementAt(selectedIndex)).activate();
		}
	}

	public final void onUpdate() {
		if (scrollY != targetScrollY) {
			// Moves a third of the remaining distance per tick and snaps once that third rounds to
			// zero, e.g. from 0 toward -90: -30, -50, -63, and so on.
			int d = (targetScrollY - scrollY) / 3;
			scrollY = d == 0 ? targetScrollY : scrollY + d;
		}
		indicator.setRange(contentHeight(), gridHeight());
		indicator.setPosition(-scrollY, -targetScrollY);
	}

	public final void handleInput() {
		Vector items = items();
		if (titles == null || items == null) {
			super.handleInput();
			return;
		}
		int n = items.size();
		if (GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(3)) {
			// Key 1 goes to the previous tab and 3 to the next, wrapping; adding titles.length - 1
			// avoids a negative remainder.
			selectTab((tab + (GameCanvas.isKeyPressed(1) ? titles.length - 1 : 1)) % titles.length);
		} else if (!showInfo) {
			// In list mode the content scrolls two lines per press, stopping at 0 above and at
			// gridHeight minus contentHeight below.
			if (GameCanvas.isKeyPressed(2) && targetScrollY < 0)
				targetScrollY += lineHeight * 2;
			else if (GameCanvas.isKeyPressed(8) && targetScrollY > gridHeight() - contentHeight())
				targetScrollY -= lineHeight * 2;
		} else if (n > 0) {
			// Left and right wrap around the ends, while up and down move a whole row only when
			// the target stays in range.
			if (GameCanvas.isKeyPressed(4))
				select(selectedIndex > 0 ? selectedIndex - 1 : n - 1);
			else if (GameCanvas.isKeyPressed(6))
				select(selectedIndex < n - 1 ? selectedIndex + 1 : 0);
			else if (GameCanvas.isKeyPressed(2) && selectedIndex >= columns)
				select(selectedIndex - columns);
			else if (GameCanvas.isKeyPressed(8) && selectedIndex + columns < n)
				select(selectedIndex + columns);
		}
		if (GameCanvas.pointerPressed && GameCanvas.pointerY < gridTop()) {
			// Clearing the flag stops the grid test below from also taking this press.
			GameCanvas.pointerPressed = false;
			// Picks the tab under the tap by equal slices, e.g. width 176, 3 tabs, x 120 gives 360
			// / 176 = 2.
			int t = GameCanvas.pointerX * titles.length / GameCanvas.width;
			if (t != tab && t < titles.length)
				selectTab(t);
		} else if (GameCanvas.pointerPressed
				&& GameCanvas.isPointerInside(0, gridTop(), GameCanvas.width, gridHeight())) {
			GameCanvas.pointerPressed = false;
			touchActive = true;
			// The scroll at press time is kept so the drag can offset from it.
			pressScrollY = scrollY;
		}
		if (touchActive) {
			if (GameCanvas.pointer.dragging) {
				// The content follows the finger directly and is held at 0 so it cannot scroll
				// past the top.
				targetScrollY = scrollY = Math.min(0, pressScrollY + GameCanvas.dragDeltaY());
			}
			if (GameCanvas.released) {
				touchActive = false;
				int col = (GameCanvas.pointerX - 2) / pitch;
				// The cell is found from the release point, less the 2 pixel margin and the grid
				// top, with the scroll offset undone.
				int index = (GameCanvas.pointerY - gridTop() - scrollY) / pitch * columns + col;
				// It counts as a tap only if the finger moved under 5 pixels vertically; tapping
				// the selected cell activates it, and tapping another cell selects it.
				if (showInfo && Math.abs(GameCanvas.dragDeltaY()) < 5 && col < columns && index >= 0 && index < n) {
					if (index == selectedIndex)
						onAction(1);
					else
						select(index);
				}
			}
		}
		super.handleInput();
	}

	public final void paint(Graphics g) {
		drawBackground(g);
		Vector items = items();
		if (titles != null && items != null) {
			int w = GameCanvas.width / titles.length;
			for (int i = 0; i < titles.length; i++) {
				if (i == tab)
					GameCanvas.boxRenderer.drawBox(g, i * w, 0, w, lineHeight + 2, 4);
				GameCanvas.textFont.drawString(g, titles[i], i * w + w / 2, 1, 2);
			}
			int top = gridTop();
			if (showInfo) {
				// Clipping to the grid cuts off cells that are scrolled out of it.
				g.setClip(0, top, GameCanvas.width, gridHeight());
				for (int i = 0; i < items.size(); i++) {
					int x = 2 + i % columns * pitch;
					int y = top + i / columns * pitch + scrollY;
					GameCanvas.boxRenderer.drawBox(g, x, y, itemSize, itemSize, i == selectedIndex ? 4 : 0);
					((MenuItem) items.elementAt(i)).paint(g, x, y);
				}
			} else {
				for (int i = 0; i < items.size(); i++)
					((MenuItem) items.elementAt(i)).paint(g, 0, top);
			}
			// The indicator is drawn at the right edge of the grid, then the origin is moved back.
			g.translate(GameCanvas.width - 5, top);
			indicator.paint(g, 0);
			g.translate(5 - GameCanvas.width, -top);
			// The clip is reset before the info panel and the base paint.
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			if (showInfo) {
				int y = top + gridHeight() + 2;
				for (int i = 0; i < info.size() && i < 4; i++)
					GameCanvas.textFont.drawString(g, (String) info.elementAt(i), 4, y + i * lineHeight, 0);
			}
		}
		super.paint(g);
	}
}
