/*
 * Switches ServerMessageScreen to screen 0 when run.
 */
package unnamed;

final class PlayChessAction implements Action {
	public void execute() {
		ServerMessageScreen.switchScreen(0);
	}
}
