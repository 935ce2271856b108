/*
 * Shows the entries as a list in the shared canvas popup.
 */
package unnamed;

import java.util.Vector;

final class ChoiceMenu {
	static void show(Vector entries) {
		main.GameCanvas.popup.showList(entries, 0);
	}
}
