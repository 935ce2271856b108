/*
 * When executed, passes the stored option byte to Network.select.
 */
package unnamed;

final class SelectAction implements Action {
	private final byte option;

	SelectAction(byte option) {
		this.option = option;
	}

	public final void execute() {
		Network.getInstance().select(this.option);
	}
}
