/*
 * Action that hands its stored animal to the owner's showConfirm rather than calling
 * requestPurchase directly.
 */
package unnamed;

final class BuyAnimalAction implements Action {
	private final FarmScreen owner;
	private final AnimalDef def;

	BuyAnimalAction(FarmScreen owner, AnimalDef def) {
		this.owner = owner;
		this.def = def;
	}

	public final void execute() {
		this.owner.showConfirm(this.def);
	}
}
