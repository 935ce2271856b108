/*
 * Opens the shop menu or the sell menu, chosen when the action is built.
 */
package unnamed;

final class FarmMenuAction implements Action {
	private final boolean shop;

	FarmMenuAction(boolean shop) {
		this.shop = shop;
	}

	public final void execute() {
		if (this.shop) {
			FarmScreen.getInstance().openShopMenu();
		} else {
			FarmScreen.getInstance().openSellMenu();
		}
	}
}
