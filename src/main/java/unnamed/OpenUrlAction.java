/*
 * An Action that passes its stored URL to GameMidlet.openUrl.
 */
package unnamed;

import main.GameMidlet;

final class OpenUrlAction implements Action {
	private final String url;
	
	OpenUrlAction(String url) {
		this.url = url;
	}
	
	public final void execute() {
		GameMidlet.openUrl(this.url);
	}
}
