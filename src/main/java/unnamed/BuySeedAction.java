/*
 * Action that requests the stored seed id through FarmScreen.requestPurchase, passing 0 as the
 * last argument.
 */
package unnamed;

final class BuySeedAction implements Action {
	private final FarmScreen owner;
	private final int seedId;

	BuySeedAction(FarmScreen owner, int seedId) {
		this.owner = owner;
		this.seedId = seedId;
	}

	public final void execute() {
		FarmScreen.requestPurchase(this.owner, this.seedId, 0);
	}
}
