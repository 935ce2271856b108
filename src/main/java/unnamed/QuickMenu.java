package unnamed;

import java.util.Vector;

import main.GameMidlet;

/**
 * The farm's quick menu: the screen's own entries, the shop, selling, the till and fertilize
 * tools, and the farms to visit (the player's own, then each friend's).
 */
final class QuickMenu {
	static Vector build() {
		final Vector entries = new Vector();
		final Vector own = FarmScreen.getInstance().menuEntries;
		// Copies the screen's entries so its own vector stays untouched; a new list is built on
		// each call.
		for (int i = 0; i < own.size(); ++i) {
			entries.addElement(own.elementAt(i));
		}
		entries.addElement(new MenuItem(Texts.shopTabTitle, new FarmMenuAction(true)));
		entries.addElement(new MenuItem(Texts.sellTabTitle, new FarmMenuAction(false)));
		entries.addElement(new MenuItem(Texts.careActions[9], new TillTask()));
		entries.addElement(new MenuItem(Texts.careActions[1], new FertilizeTask(-1)));
		// The player's own farm comes first, then each friend in list order.
		entries.addElement(new MenuItem(Texts.mainMenu[1], new VisitFarmAction(GameMidlet.player.id)));
		for (int i = 0; i < Friends.list.size(); ++i) {
			final Character friend = (Character) Friends.list.elementAt(i);
			entries.addElement(new MenuItem(friend.displayName, new VisitFarmAction(friend.id)));
		}
		return entries;
	}
}
