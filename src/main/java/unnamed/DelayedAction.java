/*
 * Applies the Icons entry at this index, unless the settings' input mode is 2.
 */
package unnamed;

import main.GameMidlet;

final class DelayedAction implements Action {
	private final int index;
	
	DelayedAction(Icons icons, int index) {
		this.index = index;
	}
	
	public final void execute() {
		if(GameMidlet.settings.inputMode != 2) {
			Icons.apply(Icons.entries[this.index]);
		}
	}
}
