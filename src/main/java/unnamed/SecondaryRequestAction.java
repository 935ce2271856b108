/*
 * Same as the primary request but passes 1 as the second argument to sendBuyAnimal.
 */
package unnamed;

final class SecondaryRequestAction implements Action {
	private final Offer offer;

	SecondaryRequestAction(Offer offer) {
		this.offer = offer;
	}

	public final void execute() {
		Network.getInstance().sendBuyAnimal(this.offer, 1);
	}
}
