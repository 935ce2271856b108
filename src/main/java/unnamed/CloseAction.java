package unnamed;

/**
 * Deletes the saved account with this id through the shared Requests instance.
 */
final class CloseAction implements Action {
	private final int id;
	
	CloseAction(int id) {
		this.id = id;
	}
	
	public final void execute() {
		Requests.getInstance().close(this.id);
	}
}
