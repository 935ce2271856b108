/*
 * Runs a SelectAction for the stored option and ignores kind and index.
 */
package unnamed;

final class OptionAction implements Action {
	private final int option;

	OptionAction(int option, int kind, int index) {
		this.option = option;
	}

	public final void execute() {
		new SelectAction((byte) this.option).execute();
	}
}
