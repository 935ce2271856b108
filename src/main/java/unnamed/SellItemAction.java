/*
 * When run, asks the owning FarmScreen to confirm the item by its definition's id.
 */
package unnamed;

final class SellItemAction implements Action {
	private final FarmScreen owner;
	private final ItemDef def;

	SellItemAction(FarmScreen owner, ItemDef def) {
		this.owner = owner;
		this.def = def;
	}

	public final void execute() {
		FarmScreen.confirmItem(this.owner, this.def.id);
	}
}
