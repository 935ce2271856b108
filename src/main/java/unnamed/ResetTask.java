package unnamed;

import main.Game;

/**
 * Runs on its own thread. It pages a start message, then a second one saying whether any tile at
 * stage 6 or later was cleared.
 */
final class ResetTask implements Action, Runnable {
	public final void execute() {
		new Thread(this).start();
	}
	
	public final void run() {
		boolean changed = false;
		Game.page(Texts.tillMessages[0]);
		
		for(int index = 0; index < FarmScreen.plots.size(); ++index) {
			FarmTile tile = (FarmTile)FarmScreen.plots.elementAt(index);
			// tiles at stage 6 or later are cleared completely
			if(tile.stage >= 6) {
				Tiles.update(index, -1);
				changed = true;
				tile.stage = 0;
				tile.spriteId = 34;
				tile.cropId = -1;
			} else if(tile.cropId == -1) {
				tile.stage = 0;
				tile.spriteId = 34;
			}
		}
		
		if(changed) {
			Game.page(Texts.tillMessages[1]);
		} else {
			Game.page(Texts.tillMessages[2]);
		}

	}
}
