/*
 * Action that, when run, passes its item to the owning FarmScreen's useTool, so the call waits
 * until execute.
 */
package unnamed;

final class UseToolAction implements Action {
	private final FarmScreen owner;
	private final ItemData item;

	UseToolAction(FarmScreen owner, ItemData item) {
		this.owner = owner;
		this.item = item;
	}

	public final void execute() {
		this.owner.useTool(this.item);
	}
}
