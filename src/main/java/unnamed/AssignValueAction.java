/*
 * When executed, copies the stored item's id into PrimarySlot.itemId if target is 2, and into
 * SecondarySlot.itemId for any other target.
 */
package unnamed;

final class AssignValueAction implements Action {
	private final byte target;
	private final ItemData item;

	AssignValueAction(byte target, ItemData item) {
		this.target = target;
		this.item = item;
	}

	public final void execute() {
		if (this.target == 2) {
			PrimarySlot.itemId = this.item.id;
		} else {
			SecondarySlot.itemId = this.item.id;
		}
	}
}
