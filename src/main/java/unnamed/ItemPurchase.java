/*
 * Buys one unit of an item, sending currency 1 when the price is positive and 2 otherwise.
 */
package unnamed;

final class ItemPurchase implements Action {
	private final int itemId;

	ItemPurchase(int itemId) {
		this.itemId = itemId;
	}

	public final void execute() {
		Network.getInstance().sendBuyItem((short) this.itemId, (byte) 1, FarmScreen.findItemDef(this.itemId).price > 0 ? 1 : 2);
	}
}
