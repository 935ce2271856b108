package unnamed;

final class ListSelectAction implements Action {

	private FarmScreen owner;
	private final int index;

	ListSelectAction(FarmScreen owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	/**
	 * Passes the owner and index fixed at construction to FarmScreen.plantFromInventory.
	 */
	public final void execute() {
		FarmScreen.plantFromInventory(this.owner, this.index);
	}
}
