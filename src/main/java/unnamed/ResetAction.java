/*
 * Calls the static Icons.resetState(). The Icons passed to the constructor is not kept.
 */
package unnamed;

final class ResetAction implements Action {
	ResetAction(Icons icons) {
	}

	public final void execute() {
		Icons.resetState();
	}
}
