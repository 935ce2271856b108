/*
 * Start menu drawn on the game canvas, with entries for accounts, adding a character and exit,
 * plus a home page link when the app declares an info URL. The entries are rebuilt only while
 * needsRefresh is set. Keys and the pointer move the selection, onUpdate hands the selected entry
 * to the base screen as pendingMode, and option numbers come back through onAction. The accounts
 * entry replaces the canvas with a native list of saved accounts.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

import main.GameCanvas;
import main.GameMidlet;

public final class MenuScene extends GameScreen {
	public static MenuScene instance;
	public static boolean needsRefresh = true;
	private final Vector entries = new Vector();
	private int selected;

	public static MenuScene getInstance() {
		if (instance == null)
			instance = new MenuScene();
		return instance;
	}

	public void show() {
		if (needsRefresh) {
			entries.removeAllElements();
			entries.addElement(new MenuItem(Texts.accountMessages[5], 0));
			entries.addElement(new MenuItem(Texts.addCharacter, 1));
			entries.addElement(new MenuItem(Texts.mainMenu[7], 2));
			currentMode = (MenuItem) entries.elementAt(2);
			if (GameMidlet.instance.getAppProperty("MIDlet-Info-URL") != null)
				entries.addElement(new MenuItem(Texts.homePageLabel, new OpenUrlAction(GameMidlet.instance.getAppProperty("MIDlet-Info-URL"))));
			selected = 0;
			needsRefresh = false;
		}
		super.show();
	}

	public void onAction(int option) {
		switch (option) {
		case 0:
			showAccounts();
			break;
		case 1:
			AccountScreen.getInstance().open();
			break;
		case 2:
			GameMidlet.exit();
		}
	}

	static void showAccounts() {
		// Each saved record is a String array whose first element is the name shown; with nothing
		// saved, only a message appears.
		Vector saved = SaveStore.list();
		if (saved.size() == 0) {
			GameCanvas.showMessage(Texts.accountMessages[4]);
			return;
		}
		List list = new List(Texts.accountMessages[5], List.IMPLICIT);
		for (int i = 0; i < saved.size(); i++)
			list.append(((String[]) saved.elementAt(i))[0], null);
		list.addCommand(new Command(Texts.accountMenu[1], Command.OK, 0));
		list.addCommand(new Command(Texts.accountMenu[0], Command.SCREEN, 1));
		list.addCommand(new Command(Texts.back, Command.BACK, 2));
		list.setCommandListener(new MenuCommandListener());
		Display.getDisplay(GameMidlet.instance).setCurrent(list);
	}

	/**
	 * Rows are centred on centerY: with 4 entries, rowHeight 26 and centerY 160, row 0 starts at
	 * 160 - 52 = 108 and row 2 starts at 160.
	 */
	private int rowTop(int i) {
		return GameCanvas.centerY - entries.size() * rowHeight() / 2 + i * rowHeight();
	}

	private static int rowHeight() {
		// Font height plus 10 pixels; paint draws each box 4 pixels shorter so a gap is left
		// between rows.
		return GameCanvas.font.font.getHeight() + 10;
	}

	public void handleInput() {
		// Key 2 steps back and key 8 forward, both wrapping; adding size before subtracting keeps
		// the modulus non-negative, so from row 0 the selection moves to the last row.
		if (GameCanvas.keys[2])
			selected = (selected + entries.size() - 1) % entries.size();
		if (GameCanvas.keys[8])
			selected = (selected + 1) % entries.size();
		// A tap inside the list area selects the row under the pointer and activates it at once;
		// the press is consumed and the base handler is skipped.
		if (GameCanvas.pointerPressed && GameCanvas.isPointerInside(20, rowTop(0), GameCanvas.width - 40, entries.size() * rowHeight())) {
			selected = (GameCanvas.pointerY - rowTop(0)) / rowHeight();
			GameCanvas.pointerPressed = false;
			((MenuItem) entries.elementAt(selected)).activate();
			return;
		}
		super.handleInput();
	}

	public void onUpdate() {
		pendingMode = (MenuItem) entries.elementAt(selected);
	}

	public void paint(Graphics g) {
		g.setColor(0x2a5a20);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		if (TitleScene.logoImage2 != null)
			g.drawImage(TitleScene.logoImage2, GameCanvas.centerX, rowTop(0) - 4, Graphics.HCENTER | Graphics.BOTTOM);
		for (int i = 0; i < entries.size(); i++) {
			GameCanvas.boxRenderer.drawBox(g, 20, rowTop(i), GameCanvas.width - 40, rowHeight() - 4, i == selected ? 4 : 0);
			GameCanvas.font.drawString(g, ((MenuItem) entries.elementAt(i)).label, GameCanvas.centerX, rowTop(i) + 3, 2);
		}
		super.paint(g);
	}
}
