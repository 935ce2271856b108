/*
 * A single shared overlay menu that lays MenuItems out in a grid over the screen that was showing,
 * slides them into their columns, and lets the player pick one by keys or taps. setItems computes
 * the cell size, column count and left edge, then calls show(), which records the screen
 * underneath and rebuilds the back and select items. onUpdate and paint call that previous screen
 * first, so it keeps updating and drawing under the menu. Picking an item restores the previous
 * screen and then runs the item's action, or its numeric option through runOption.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Scrolling Menu.
 */
public final class ListScreen extends GameScreen {
	/**
	 * Left edge of the grid. setItems sets it so the whole columns are centred in the screen
	 * width.
	 */
	private int x;
	/**
	 * Gap above the grid, equal to twice Layout.padding. The title is drawn at a quarter of it.
	 */
	private int startOffset;
	/**
	 * Set only after runOption(3) builds the target sub-menu, and cleared by every setItems call.
	 * While it is set, paint adds the target's name to the title.
	 */
	private boolean needsRefresh = false;
	private int selectedIndex;
	private Vector items;
	public static ListScreen instance;
	/**
	 * The current x of each item inside the grid. It starts at -40 and moves toward its column's x
	 * in onUpdate.
	 */
	private short[] scrollOffsets;
	private int itemSize;
	private int cellSize;
	private int columns;
	/**
	 * The select command (cmd 1). setItems installs it as pendingMode, and a tap on the selected
	 * cell activates it.
	 */
	private MenuItem optionItem;
	private GameScreen previousScreen;
	private boolean touchActive;
	/**
	 * The selection as it was before the latest press. A release activates only if that press left
	 * the selection unchanged.
	 */
	private int pressedIndex;

	public static ListScreen getInstance() {
		if (instance == null) {
			return instance = new ListScreen();
		}
		return instance;
	}

	public final void show() {
		// A re-show from setItems must not make this menu its own previous screen. Otherwise
		// onUpdate and paint would call themselves without end.
		if (main.GameCanvas.currentScreen != this)
			previousScreen = main.GameCanvas.currentScreen;
		initItems();
		super.show();
	}

	public final void onAction(int cmd) {
		switch (cmd) {
		case 0:
			// leave menu
			goBack();
			break;
		case 1:
			// run the selected item
			goBack();
			// The previous screen is already back at this point. So an item that opens another
			// screen, such as option 3 rebuilding this list, ends up on top instead of being
			// hidden by goBack.
			MenuItem item = (MenuItem) items.elementAt(selectedIndex);
			// Items built with an action run it. The others carry a numeric option that runOption
			// handles.
			if (item.action != null) {
				item.action.execute();
			} else {
				runOption(item.option);
			}
			break;
		}
	}

	public final void initItems() {
		// Back uses cmd 0 and select uses cmd 1, matching the cases in onAction.
		currentMode = new MenuItem(Texts.back, 0);
		optionItem = new MenuItem(Texts.selectLabel, 1);
	}

	private void goBack() {
		previousScreen.show();
		Registry.overlays.removeElement(null);
		// Clears the select command when the menu closes. setItems installs it again on the next
		// opening.
		pendingMode = null;
	}

	/**
	 * Options 1 to 13 each call Icons, Inventory or Network. Any other value does nothing.
	 */
	public final void runOption(int option) {
		switch (option) {
		case 1:
			Icons.getInstance().openPrimaryMenu();
			break;
		case 2:
			Icons.getInstance().openSecondaryMenu();
			break;
		case 3:
			// sub-menu for the current target
			if (Icons.target != null) {
				// Each entry's option (9, 12, 7, 8, 10, 11, 13) matches a case below. The third
				// argument is the icon passed to OptionItem.
				Vector vector = new Vector();
				vector.addElement(createItem(Texts.useLabel, 9, 13));
				vector.addElement(createItem(Texts.tradeLabel, 12, 2));
				vector.addElement(createItem(Texts.infoLabel, 7, 11));
				vector.addElement(createItem(Texts.visitLabel, 8, 12));
				vector.addElement(createItem(Texts.cancelLabel, 10, 21));
				vector.addElement(createItem(Texts.clearLabel, 11, 19));
				vector.addElement(createItem(Texts.closeLabel, 13, 22));
				setItems(vector);
				// Set after setItems, because setItems clears it. This makes the title show the
				// target's name.
				needsRefresh = true;
			}
			break;
		case 4:
			Icons.getInstance().showPlot(GameMidlet.plot, GameMidlet.stats);
			break;
		case 5:
			Inventory.getInstance().show(false);
			break;
		case 6:
			Network.getInstance().requestFarm(GameMidlet.plot.id);
			break;
		case 7:
			Icons.getInstance();
			Icons.showInfo(Icons.target);
			break;
		case 8:
			Icons.getInstance().visitTarget();
			break;
		case 9:
			Icons.getInstance().useOnTarget();
			break;
		case 10:
			Icons.getInstance();
			Icons.cancelTarget();
			break;
		case 11:
			Icons.getInstance();
			Icons.clearTarget();
			break;
		case 12:
			Icons.getInstance().tradeWithTarget();
			break;
		case 13:
			Icons.getInstance();
			Icons.closeTarget();
			break;
		}
	}

	public final MenuItem createItem(String name, int option, int icon) {
		return new OptionItem(name, option, icon);
	}

	public final MenuItem createActionItem(String name, Action action, int icon) {
		return new OptionItem(name, action, icon);
	}

	public final void setItems(Vector items) {
		this.items = items;
		// Example: with largeScreen and scale 2, itemSize = 80 + 20 = 100 and cellSize = 104. On
		// small screens itemSize is 30 and cellSize is 30 + 2 × scale.
		if (main.GameCanvas.largeScreen)
			itemSize = (40 * Layout.scale) + (20 * (Layout.scale - 1));
		else
			itemSize = 30;
		cellSize = this.itemSize + (Layout.scale * 2);
		this.startOffset = Layout.padding << 1;
		this.x = 0;
		if (items.size() * this.cellSize < main.GameCanvas.width)
			this.x = (main.GameCanvas.width - (items.size() * this.cellSize)) / 2;
		this.x += 5;

		this.scrollOffsets = new short[items.size()];
		for (int i = 0; i < this.scrollOffsets.length; i++) {
			// Every item starts at -40 so onUpdate slides it in to its column.
			this.scrollOffsets[i] = -40;
		}

		// Example: width 240 and cellSize 32 give 7 columns, so x = (240 − 224) / 2 = 8.
		this.columns = main.GameCanvas.width / this.cellSize;
		this.x = (main.GameCanvas.width - (this.columns * this.cellSize)) / 2;

		// A selection left over from a longer list goes back to 0, so it stays a valid index.
		if (this.selectedIndex >= items.size())
			this.selectedIndex = 0;
		// show() runs before pendingMode is set because show calls initItems, which makes a new
		// optionItem. Setting pendingMode afterwards installs that new item.
		show();
		this.pendingMode = optionItem;
		needsRefresh = false;
	}

	public final void onUpdate() {
		previousScreen.onUpdate();

		for (int i = 0; i < this.scrollOffsets.length; i++) {
			// Each item closes a third of the gap to its column x, i % columns × cellSize.
			// Example: from -40 toward 32 it moves to -16, then 0, then 10. Integer division stops
			// it once the gap is under 3, so items settle within 2 pixels of their column.
			if (this.scrollOffsets[i] != i % this.columns * this.cellSize)
				this.scrollOffsets[i] += (-this.scrollOffsets[i]
						+ i % this.columns * this.cellSize) / 3;
		}
	}

	public final void handleInput() {
		// Only presses in the content area above the first button are handled here. The flag is
		// cleared so the press is used once.
		if (main.GameCanvas.pointerPressed
				&& main.GameCanvas.isPointerInside(0, main.GameCanvas.contentTop, main.GameCanvas.width,
						main.GameCanvas.buttons[0].y)) {
			main.GameCanvas.pointerPressed = false;
			this.touchActive = true;
			int dy = main.GameCanvas.pointerY - this.startOffset - main.GameCanvas.contentTop;
			int dx = main.GameCanvas.pointerX - this.x;
			int selectedElement = -1;
			// Both are relative to the grid's top-left corner, then turned into a row and column
			// by dividing by cellSize.
			int row = (dy) / this.cellSize;
			int col = dx / this.cellSize;
			// A press above or beside the grid is in no row; division would round it into row or column 0.
			if (dy < 0 || dx < 0 || col >= this.columns)
				row = -1;
			// The row count rounds up. Example: 7 items in 3 columns give 3 rows, so row 2 is
			// accepted, but cell 8 then fails the size check below.
			if (row >= 0
					&& row < items.size() / columns
							+ (items.size() % columns != 0 ? 1 : 0))
				selectedElement = row * this.columns;
			if (selectedElement >= 0 && col < this.columns && col >= 0)
				selectedElement += col;
			// Saved before the press changes the selection, so the release test can tell whether
			// this press moved it.
			this.pressedIndex = this.selectedIndex;
			if (selectedElement >= 0 && selectedElement < items.size())
				this.selectedIndex = selectedElement;
		}

		if (touchActive) {
			int deltaX = main.GameCanvas.dragDeltaX();
			int deltaY = main.GameCanvas.dragDeltaY();

			// The press has already selected the cell, so a release on that same cell activates it
			// on the second tap (the first one only selects it).
			if (main.GameCanvas.released) {
				touchActive = false;
				int selectedElement, dy, dx, row, col;

				// a tap without dragging on the selected item activates it
				if (Util.abs(deltaX) < 5 && Util.abs(deltaY) < 5) {
					// Repeats the press calculation at the release point, so releasing on another
					// cell does not activate.
					selectedElement = -1;
					dy = main.GameCanvas.pointerY - this.startOffset
							- main.GameCanvas.contentTop;
					dx = main.GameCanvas.pointerX - this.x;
					row = (dy) / this.cellSize;
					col = dx / this.cellSize;
					if (dy < 0 || dx < 0 || col >= this.columns)
						row = -1;
					if (row >= 0
							&& row < items.size() / columns
									+ (items.size() % columns != 0 ? 1 : 0))
						selectedElement = row * this.columns;
					if (selectedElement >= 0 && col < this.columns && col >= 0)
						selectedElement += col;
					if (this.pressedIndex != this.selectedIndex)
						selectedElement = -1;
					// A release outside the grid leaves selectedElement at -1, which never matches
					// a valid selection.
					if (selectedElement == this.selectedIndex)
						this.pendingMode.activate();
				}
			}
		}

		if (main.GameCanvas.isKeyPressed(4)) {
			// left
			selectedIndex--;
			// Left from the first item wraps to the last, and right from the last item wraps to
			// the first.
			if (selectedIndex < 0)
				selectedIndex = items.size() - 1;
		} else if (main.GameCanvas.isKeyPressed(6)) {
			// right
			selectedIndex++;
			if (selectedIndex >= items.size())
				selectedIndex = 0;
		} else if (main.GameCanvas.isKeyPressed(2)) {
			// up
			int offset = selectedIndex - this.columns;
			// Up from the top row jumps to the same column in the last row, or stays put if that
			// row is too short. Example: 7 items, 3 columns. Index 0 goes to 6. Index 1 would go
			// to 7, which is not below 7, so it stays at 1.
			if (offset < 0) {
				if (this.columns + offset + (items.size() - 1) / this.columns
						* this.columns < items.size())
					this.selectedIndex = this.columns + offset + (items.size() - 1)
							/ this.columns * this.columns;
			} else
				this.selectedIndex = offset;
		} else if (main.GameCanvas.isKeyPressed(8)) {
			// down
			int offset = selectedIndex + this.columns;
			// Down past the end wraps to the same column in the top row. Example: 7 items, 3
			// columns, index 5 gives 8, and 8 % 3 = 2.
			this.selectedIndex = offset >= items.size() ? offset % this.columns
					: offset;
		}

		super.handleInput();
	}

	public final void paint(Graphics g) {

		// The previous screen is painted first, so the menu appears over it.
		previousScreen.paint(g);
		drawBackground(g);

		main.GameCanvas.titleFont.drawString(
				g,
				new StringBuffer()
						.append(((MenuItem) items
								.elementAt(this.selectedIndex)).label)
						.append(
								Icons.target != null && this.needsRefresh ? (new StringBuffer()
										.append(" ")
										.append(Icons.target.name))
										.toString() : "").toString(),
				main.GameCanvas.centerX, startOffset / 4, 2);

		// draw menu items
		g.translate(x, main.GameCanvas.contentTop + startOffset);
		for (int i = items.size() - 1; i >= 0; i--) {
			int row, offsetY, type = 0;

			MenuItem item = (MenuItem) items.elementAt(i);

			// Box type 4 is used for the selected item and 0 for all others.
			if (i == this.selectedIndex)
				type = 4;
			row = i / this.columns;
			// Rows come from integer division. The x comes from the animated scrollOffsets, so
			// boxes slide in while y is fixed.
			offsetY = row * this.cellSize;

			main.GameCanvas.boxRenderer.drawBox(g, this.scrollOffsets[i], offsetY, itemSize,
					itemSize, type);

			// The item draws at the centre of its cell, half a cellSize from the box origin.
			item.paint(g,
					(this.cellSize / 2) + this.scrollOffsets[i],
					(this.cellSize / 2)
							+ (i / this.columns) * this.cellSize);
		}

		// Undoes the translation so the inherited buttons draw in screen coordinates.
		g.translate(-x, -main.GameCanvas.contentTop - startOffset);
		// draw option buttons
		super.paint(g);
	}
}
