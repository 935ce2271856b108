/*
 * Sends a sell request for one item id on the current farm.
 */
package unnamed;

final class ConfirmItemAction implements Action {
	private final short itemId;

	ConfirmItemAction(short itemId) {
		this.itemId = itemId;
	}

	public final void execute() {
		Network.getInstance().sendSell(FarmScreen.farmId, this.itemId);
	}
}
