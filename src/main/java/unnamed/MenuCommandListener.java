/*
 * Handles commands from the saved-account list, choosing the action by the command's priority.
 * Priority 0 logs in with the chosen saved account after clearing the previous session's state.
 * Priority 1 deletes the chosen entry. The display switches back to the game canvas before either
 * one runs.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import main.GameMidlet;

// command handler for the saved account list
final class MenuCommandListener implements CommandListener {
	public final void commandAction(Command c, Displayable d) {
		Display.getDisplay(GameMidlet.instance).setCurrent(main.GameCanvas.instance);
		switch (c.getPriority()) {
		case 0:
			int n = ((List) d).getSelectedIndex();
			// The list index must match the SaveStore.list order. Each entry holds the player name
			// at 0 and the password at 1.
			String[] account = (String[]) SaveStore.list().elementAt(n);
			Profile.slot = n;
			String playerName = account[0];
			String password = account[1];

			// Clears the old plot's pending items before the plot is replaced below.
			if (GameMidlet.plot.pendingItems != null)
				GameMidlet.plot.pendingItems.removeAllElements();
			NetworkClient.getInstance().reset();
			GameState.getInstance().account.setName(playerName);

			// initialize variables and objects
			LoadState.loaded = false;
			LoadState.progress = 0;
			Inventory.current = null;

			// in-game objects
			Registry.entities.removeAllElements();
			GameMidlet.plot = new Plot();
			GameMidlet.stats = new Stats();

			main.GameCanvas.messages.removeAllElements();

			Shop.getInstance().selection = null;
			Cache.current = null;
			main.GameCanvas.dialog = null;

			Animations.queue.clear();
			if (WorldManager.getInstance().world.map != null)
				WorldManager.getInstance().world.map.clear();
			GameData.reset();

			Icons.resetState();
			GameState.getInstance().reset();

			main.GameCanvas.resetView();

			// Sent only after every reset is done. A waiting message is then shown.
			Network.getInstance().login(playerName, password, Texts.accountMenu[3]);
			main.GameCanvas.showWaiting(Texts.accountMessages[7]);
			break;

		// Delete the account
		case 1:
			n = ((List) d).getSelectedIndex();
			try {
				// An IOException from the delete is ignored, and the same message is shown either
				// way.
				SaveStore.delete(n);
			} catch (IOException exception) {
			}
			main.GameCanvas.showMessage(Texts.accountMenu[2]);
		}
	}
}
