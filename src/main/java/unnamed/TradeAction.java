/*
 * Calls sendTrade with the selected icon's id, this frame's id and 1.
 */
package unnamed;

final class TradeAction implements Action {
	private final SpriteFrame frame;
	
	TradeAction(SpriteFrame frame) {
		this.frame = frame;
	}
	
	public final void execute() {
	    Network.getInstance().sendTrade(Icons.selected.id, this.frame.id, 1);
	}
}
