/*
 * Action that sends a harvest request for one plot of the current farm.
 */
package unnamed;

final class HarvestTask implements Action {
	private final int plotIndex;

	HarvestTask(int plotIndex) {
		this.plotIndex = plotIndex;
	}

	public final void execute() {
		Network.getInstance().sendHarvest(FarmScreen.farmId, this.plotIndex);
	}
}
