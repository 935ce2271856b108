/*
 * Action that, when run, sends an option, a quantity and the plot reference's farm data id through
 * the shared Network instance.
 */
package unnamed;

final class Task implements Action {
	private final int option;
	private final int quantity;
	private final PlotRef ref;

	Task(int option, int quantity, PlotRef ref) {
		this.option = option;
		this.quantity = quantity;
		this.ref = ref;
	}

	public final void execute() {
		// The byte casts keep only the low eight bits, so a quantity of 300 goes out as 44.
		Network.getInstance().sendTask((byte) this.option, (byte) this.quantity, this.ref.farmDataId);
	}
}
