/*
 * Action that requests the item's id through FarmScreen.requestPurchase with 4 as the last
 * argument, where the seed and id actions pass 0 and 2.
 */
package unnamed;

final class BuyItemAction implements Action {
	private final FarmScreen owner;
	private final ItemDef def;

	BuyItemAction(FarmScreen owner, ItemDef def) {
		this.owner = owner;
		this.def = def;
	}

	public final void execute() {
		FarmScreen.requestPurchase(this.owner, this.def.id, 4);
	}
}
