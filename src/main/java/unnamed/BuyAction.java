/*
 * Action that asks the FarmScreen singleton to buy the stored id, passing 2 as the last argument.
 */
package unnamed;

final class BuyAction implements Action {
	private final short id;

	BuyAction(short id) {
		this.id = id;
	}

	public final void execute() {
		FarmScreen.requestPurchase(FarmScreen.getInstance(), this.id, 2);
	}
}
