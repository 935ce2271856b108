package unnamed;

final class DyUpdateAction implements Action {
	private Icons icons;

	DyUpdateAction(Icons icons) {
		this.icons = icons;
	}

	public final void execute() {
		// Refreshes the Icons instance given at construction.
		this.icons.refresh();
	}
}
