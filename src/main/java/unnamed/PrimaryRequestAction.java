/*
 * Sends a buy-animal request for the stored offer with 2 as the second argument.
 */
package unnamed;

final class PrimaryRequestAction implements Action {
	private final Offer offer;

	PrimaryRequestAction(Offer offer) {
		this.offer = offer;
	}

	public final void execute() {
		Network.getInstance().sendBuyAnimal(this.offer, 2);
	}
}
