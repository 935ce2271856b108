package unnamed;

/**
 * Requests a farm, the player's own or a friend's; enterFarm shows it when the data arrives.
 */
final class VisitFarmAction implements Action {
	/**
	 * The id is sent to the server exactly as given, for any farm.
	 */
	private final int farmId;

	VisitFarmAction(int farmId) {
		this.farmId = farmId;
	}

	public final void execute() {
		Network.getInstance().requestFarm(this.farmId);
	}
}
