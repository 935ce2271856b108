package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The result lines of a finished game in one message; its OK leaves the chess view.
 */
final class ResultList {
	private static ResultList instance;

	static ResultList getInstance() {
		return instance == null ? (instance = new ResultList()) : instance;
	}

	void show(Vector lines) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
			text.append(i > 0 ? "\n" : "").append(lines.elementAt(i));
		GameCanvas.showMessage(text.toString(), Client.view);
	}
}
