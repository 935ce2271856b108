/*
 * When executed, clears the Farm passed to the constructor.
 */
package unnamed;

final class ClearAction implements Action {
	private Farm farm;

	ClearAction(Farm farm) {
		this.farm = farm;
	}

	public final void execute() {
		this.farm.clear();
	}
}
