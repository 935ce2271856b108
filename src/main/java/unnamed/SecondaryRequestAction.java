package unnamed;

final class SecondaryRequestAction implements Action {
	private final Offer offer;

	SecondaryRequestAction(Offer offer) {
		this.offer = offer;
	}

	public final void run() {
		// Sends the offer with mode 1.
		RequestSender.getInstance().sendRequest(this.offer, 1);
	}
}
