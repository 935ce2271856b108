package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The result lines of a finished game in a box offering another game or the way back; the game's
 * packets go to PacketHandler again.
 */
final class ResultList {
	private static ResultList instance;

	static ResultList getInstance() {
		return instance == null ? (instance = new ResultList()) : instance;
	}

	/**
	 * Lines are joined with newlines between them; an empty vector gives empty text.
	 */
	void show(Vector lines) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++)
			text.append(i > 0 ? "\n" : "").append(lines.elementAt(i));
		Vector items = new Vector();
		items.addElement(new MenuItem(Texts.againLabel, new RestartAction()));
		items.addElement(new MenuItem(Texts.back, new ReturnToMainAction()));
		// Installed before the dialog appears, so later packets reach PacketHandler.
		PacketHandler.install();
		GameCanvas.showChoiceDialog(text.toString(), items);
	}
}
