/*
 * When executed, calls refresh() on the Icons passed to the constructor.
 */
package unnamed;

final class RefreshAction implements Action {
	private Icons icons;

	RefreshAction(Icons icons) {
		this.icons = icons;
	}

	public final void execute() {
		this.icons.refresh();
	}
}
