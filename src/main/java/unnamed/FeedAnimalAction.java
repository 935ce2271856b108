package unnamed;

/**
 * Spawns particles for the item, with mode 1 for animals of kind 4 and mode 0 for others.
 */
final class FeedAnimalAction implements Action {
	private final FarmScreen owner;
	private final ItemData item;
	private final AnimalDef def;

	FeedAnimalAction(FarmScreen owner, ItemData item, AnimalDef def) {
		this.owner = owner;
		this.item = item;
		this.def = def;
	}

	public final void execute() {
		this.owner.spawnParticles(this.item, this.def.kind == 4 ? 1 : 0);
	}
}
