/*
 * Menu action that passes a fixed URL string to GameMidlet.openUrl when run.
 */
package unnamed;

import main.GameMidlet;

final class OpenUrlAction2 implements Action {

    private final String url;

    OpenUrlAction2(String url) {
        this.url = url;
    }

    public final void execute() {
        GameMidlet.openUrl(url);
    }
}
