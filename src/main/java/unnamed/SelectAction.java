package unnamed;

final class SelectAction implements Action {
	private final byte option;

	SelectAction(byte option) {
		this.option = option;
	}

	public final void run() {
		// Sends the stored option to the server when run.
		Server.getInstance().select(this.option);
	}
}
