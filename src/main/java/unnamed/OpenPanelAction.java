/*
 * Shows labels[index] as a confirmation prompt, passing the dialog a PanelAction built from kind,
 * level and index.
 */
package unnamed;

final class OpenPanelAction implements Action {
	private final String[] labels;
	private final int index;
	private final int kind;
	private final int level;

	OpenPanelAction(String[] labels, int index, int kind, int level) {
		this.labels = labels;
		this.index = index;
		this.kind = kind;
		this.level = level;
	}

	public final void execute() {
		main.GameCanvas.showConfirmDialog(this.labels[this.index], new PanelAction(this.kind, this.level,
				this.index));
	}
}
