/*
 * Asks the player to confirm a plot action: when run, it shows a prompt picked by option and hands
 * the dialog a Task built from option, quantity and plot.
 */
package unnamed;

import main.GameMidlet;
import unnamed.GameScreen;

final class ConfirmAction implements Action {
	private final PlotRef plot;
	private final int actionIndex;
	private final int option;
	private final int quantity;

	ConfirmAction(PlotRef plot, int actionIndex, int option, int quantity) {
		this.plot = plot;
		this.actionIndex = actionIndex;
		this.option = option;
		this.quantity = quantity;
	}

	public final void execute() {
		FarmData target = GameData.getFarmData(plot.farmDataId);
		// Acts only while this action's index is the selected entry; for a special farm type
		// option 0 is refused, while option 1 still shows actionPrompts[1].
		if (actionIndex == Canvas2.selectedIndex
				&& (!GameData.isSpecialType(target.typeId) || option != 0)) {
			main.GameCanvas.showConfirmDialog(Texts.actionPrompts[option], new Task(option, quantity, plot));
		}
	}
}
