package unnamed;

final class NotifyAction implements Action {
	private final FarmData target;

	NotifyAction(FarmData target) {
		this.target = target;
	}

	public final void run() {
		// Sends the target's id with a fixed second argument of 1.
		FarmService.getInstance()
				.send(target.id,
						1);
	}
}
