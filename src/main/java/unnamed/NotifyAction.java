/*
 * Sends the server a notify request for the given farm entry's id with the fixed value 1.
 */
package unnamed;

final class NotifyAction implements Action {
	private final FarmData target;

	NotifyAction(FarmData target) {
		this.target = target;
	}

	public final void execute() {
		Network.getInstance()
				.sendNotify(target.id,
						1);
	}
}
