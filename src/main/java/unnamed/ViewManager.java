package unnamed;

import main.GameCanvas;

/**
 * Makes a chess view the open one and waits for the server's start (type 20), which shows it.
 */
final class ViewManager {
	/**
	 * Client.view holds one view only; opening another replaces it.
	 */
	static void open(int mode, Notifier view) {
		Client.view = view;
		GameCanvas.showWaiting();
	}
}
