/*
 * Resets the panel to its first tab, returns to the game view and rebuilds the background.
 */
package unnamed;

import unnamed.GameScreen;

final class ReturnToMainAction implements Action {
	public final void execute() {
		Canvas2.getInstance().selectTab(0);
		main.GameCanvas.returnToGame();
		GameScreen.buildBackground();
	}
}
