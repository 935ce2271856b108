/*
 * Shows the stored item's id in ItemViewer, then returns the canvas to the game.
 */
package unnamed;

final class OpenItemAction implements Action {
	private final ItemData item;

	OpenItemAction(ItemData item) {
		this.item = item;
	}

	public final void execute() {
		ItemViewer.getInstance().show(this.item.id);
		main.GameCanvas.returnToGame();
	}
}
