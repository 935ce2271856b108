/*
 * Buys the shop selection entry at index through FarmScreen, passing kind, and does nothing if
 * there is no selection or the index is out of range.
 */
package unnamed;

final class PanelAction implements Action {
	private final int kind;
	private final int index;

	PanelAction(int kind, int level, int index) {
		this.kind = kind;
		this.index = index;
	}

	public final void execute() {
		short[] ids = (short[]) Shop.getInstance().selection;
		if (ids != null && this.index < ids.length)
			FarmScreen.requestPurchase(FarmScreen.getInstance(), ids[this.index], this.kind);
	}
}
