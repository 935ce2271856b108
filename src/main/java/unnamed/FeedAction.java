/*
 * Spawns particles for the item with mode 1.
 */
package unnamed;

final class FeedAction implements Action {
	private final FarmScreen owner;
	private final ItemData item;

	FeedAction(FarmScreen owner, ItemData item) {
		this.owner = owner;
		this.item = item;
	}

	public final void execute() {
		this.owner.spawnParticles(this.item, 1);
	}
}
