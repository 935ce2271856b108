/*
 * Shows a login box with a user field, a password field, an OK row that runs a SaveAction on them,
 * and a back row. open remembers the screen that was current; once GameCanvas.dialog becomes null,
 * each update shows that screen again unless it is null or this screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import main.Dialog;
import main.GameCanvas;

public final class AccountScreen extends GameScreen {
	public static AccountScreen instance;
	final Pages pages = new Pages();

	static AccountScreen getInstance() {
		if (instance == null)
			instance = new AccountScreen();
		return instance;
	}

	void open() {
		pages.first = GameCanvas.currentScreen;
		Control user = new Control(Texts.accountMessages[0], TextField.ANY);
		Control password = new Control(Texts.accountMessages[1], TextField.ANY | TextField.PASSWORD);
		Vector entries = new Vector();
		entries.addElement(user.entry);
		entries.addElement(password.entry);
		entries.addElement(new MenuItem(Texts.ok, new SaveAction(this, Texts.addCharacter, new Control[] { user, password })));
		entries.addElement(new MenuItem(Texts.back, 0));
		// Built with closeOnChoice false, so choosing a row leaves the box open until onAction
		// clears it.
		GameCanvas.dialog = new Dialog(Texts.addCharacter, entries, false);
		show();
	}

	void openPage(GameScreen page) {
		if (page != null && page != this)
			page.show();
	}

	public void onAction(int option) {
		GameCanvas.closeDialog();
	}

	public void onUpdate() {
		if (GameCanvas.dialog == null)
			openPage(pages.first);
	}

	public void paint(Graphics g) {
		g.setColor(0x2a5a20);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		super.paint(g);
	}

	static final class Pages {
		GameScreen first;
	}
}
