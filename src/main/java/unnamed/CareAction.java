package unnamed;

final class CareAction implements Action {
	private final FarmScreen owner;
	private final ItemDef def;
	private final ItemData item;

	CareAction(FarmScreen owner, ItemDef def, ItemData item) {
		this.owner = owner;
		this.def = def;
		this.item = item;
	}

	/**
	 * Walks to the selected animal with the care pose and sends the item for it. endAction sends
	 * nothing for item actions, so the request goes out here.
	 */
	public final void execute() {
		// With nothing selected there is no animal id, so neither the item request nor the walk
		// starts.
		if (GameMap.selectedObject == null) {
			return;
		}
		FarmScreen.useStoredItem(this.item.id, GameMap.selectedObject.id);
		FarmScreen.startFeeding(this.owner, this.def.id);
	}
}
