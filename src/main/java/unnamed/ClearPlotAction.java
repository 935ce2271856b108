/*
 * Clears a plot by sending its owner and the plot to FarmScreen's confirmation step.
 */
package unnamed;

final class ClearPlotAction implements Action {
	private final FarmScreen owner;
	private final Plot plot;

	ClearPlotAction(FarmScreen owner, Plot plot) {
		this.owner = owner;
		this.plot = plot;
	}

	public final void execute() {
		FarmScreen.confirmClearPlot(this.owner, this.plot);
	}
}
