/*
 * Edits a single text value in a full-screen TextBox and shows it as a menu entry. activate builds
 * the box and sets InputState.active, and commandAction stores the text on OK and then always
 * returns the display to the game canvas.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

final class Control implements CommandListener {
	private final String caption;
	private final int constraints;
	private String text = "";
	private TextBox box;
	final MenuItem entry;

	Control(String caption, int constraints) {
		this.caption = caption;
		this.constraints = constraints;
		this.entry = new MenuItem(caption, new CallbackWrapper(this));
	}

	String getText() {
		return text;
	}

	void activate() {
		// Input is capped at 32 characters and uses the constraints given at construction.
		box = new TextBox(caption, text, 32, constraints);
		box.addCommand(new Command(Texts.ok, Command.OK, 1));
		box.addCommand(new Command(Texts.back, Command.BACK, 2));
		box.setCommandListener(this);
		InputState.active = true;
		Display.getDisplay(GameMidlet.instance).setCurrent(box);
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			// Only OK stores the text; Back keeps the previous value.
			text = box.getString().trim();
			StringBuffer shown = new StringBuffer(caption).append(": ");
			// Password fields show one '*' per character, so "abc" becomes "caption: ***".
			for (int i = 0; i < text.length(); i++)
				shown.append((constraints & TextField.PASSWORD) != 0 ? '*' : text.charAt(i));
			// An empty entry shows only the caption.
			entry.label = text.length() > 0 ? shown.toString() : caption;
		}
		// Cleared on both OK and Back, so the flag never stays set after the box closes.
		InputState.active = false;
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}
}
