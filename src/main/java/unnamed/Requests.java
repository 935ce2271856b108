/*
 * Adds and removes saved accounts in SaveStore and reports each outcome in a message.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import main.GameCanvas;

final class Requests {
	private static Requests instance;

	static Requests getInstance() {
		if (instance == null)
			instance = new Requests();
		return instance;
	}

	void submit(String title, String user, String password) {
		Vector saved = SaveStore.list();
		// Usernames are compared exactly, and a match refuses the add, so this path stores each
		// user only once.
		for (int i = 0; i < saved.size(); i++) {
			if (((String[]) saved.elementAt(i))[0].equals(user)) {
				GameCanvas.showMessage(title + "\n" + Texts.accountMessages[2]);
				return;
			}
		}
		try {
			SaveStore.add(user, password);
			GameCanvas.showMessage(title + "\n" + Texts.accountMessages[3]);
		} catch (IOException e) {
			GameCanvas.showMessage(e.getMessage());
		}
	}

	/**
	 * id is a position in SaveStore's sorted record order, not a record id.
	 */
	void close(int id) {
		try {
			SaveStore.delete(id);
			GameCanvas.showMessage(Texts.accountMenu[2]);
		} catch (IOException e) {
			GameCanvas.showMessage(e.getMessage());
		}
	}
}
