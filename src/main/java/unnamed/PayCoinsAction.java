/*
 * Sends a buy request for itemId and count with payment type 1, then clears Canvas2.waiting. The
 * third constructor argument is not kept.
 */
package unnamed;

final class PayCoinsAction implements Action {
	private final int itemId;
	private final int count;

	PayCoinsAction(int itemId, int count, int extra) {
		this.itemId = itemId;
		this.count = count;
	}

	public final void execute() {
		// Counts above 127 wrap when narrowed to byte.
		Network.getInstance().sendBuyItem((short) this.itemId, (byte) this.count, 1);
		Canvas2.waiting = false;
	}
}
