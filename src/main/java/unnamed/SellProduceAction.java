/*
 * When run, asks the owning FarmScreen to confirm the held item by its id.
 */
package unnamed;

final class SellProduceAction implements Action {
	private final FarmScreen owner;
	private final ItemData item;

	SellProduceAction(FarmScreen owner, ItemData item) {
		this.owner = owner;
		this.item = item;
	}

	public final void execute() {
		FarmScreen.confirmItem(this.owner, this.item.id);
	}
}
