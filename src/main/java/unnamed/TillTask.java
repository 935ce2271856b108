/*
 * Runs on a new thread and walks every farm plot. A plot at stage 6 or later is reset and sent to
 * the server through sendPlant with -1. A plot with no crop is reset locally only. The closing
 * message tells whether any plot was sent.
 */
package unnamed;

import main.GameCanvas;

final class TillTask implements Action, Runnable {
	public final void execute() {
		new Thread(this).start();
	}
	
	public final void run() {
		boolean changed = false;
		GameCanvas.showMessage(Texts.tillMessages[0]);
		
		for(int index = 0; index < FarmScreen.plots.size(); ++index) {
			Plot tile = (Plot)FarmScreen.plots.elementAt(index);
			// tiles at stage 6 or later are cleared completely
			if(tile.stage >= 6) {
				Network.getInstance().sendPlant(FarmScreen.farmId, index, -1);
				changed = true;
				tile.stage = 0;
				tile.type = 34;
				tile.cropId = -1;
			} else if(tile.cropId == -1) {
				tile.stage = 0;
				tile.type = 34;
			}
		}
		
		if(changed) {
			GameCanvas.showMessage(Texts.tillMessages[1]);
		} else {
			GameCanvas.showMessage(Texts.tillMessages[2]);
		}

	}
}
