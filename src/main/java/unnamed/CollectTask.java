/*
 * Sends a collect request for one animal on the current farm.
 */
package unnamed;

final class CollectTask implements Action {
	private final FarmAnimal animal;

	CollectTask(FarmAnimal animal) {
		this.animal = animal;
	}

	public final void execute() {
		Network.getInstance().sendCollect(FarmScreen.farmId, this.animal.id);
	}
}
