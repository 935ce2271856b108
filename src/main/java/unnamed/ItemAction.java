/*
 * Resolves which FarmData to act on, then asks to buy it, opens it, or asks to confirm an option.
 * If the source id is -1, the data comes instead from GameData for ids[index].
 */
package unnamed;

final class ItemAction implements Action {
	private final FarmData source;
	private final short[] ids;
	private final int index;
	private final int kind;
	private final int option;
	private final String[] labels;

	ItemAction(FarmData source, short[] ids, int index, int kind, int option,
			String[] labels) {
		this.source = source;
		this.ids = ids;
		this.index = index;
		this.kind = kind;
		this.option = option;
		this.labels = labels;
	}

	public final void execute() {
		FarmData frame = this.source;
		if (this.source.id == -1)
			frame = GameData.getFarmData(this.ids[this.index]);
		short spriteId = frame.id;
		// Kind 99 is checked first, so it always asks to buy the resolved id, whatever the option.
		if (this.kind == 99) {
			main.GameCanvas.showConfirmDialog(Texts.buyConfirm, new BuyAction(spriteId));
			return;
		}
		// Option -1 opens the data in a Session. Otherwise labels[index] becomes the dialog
		// prompt, with an OptionAction that carries option, kind and index.
		if (this.option == -1)
			Session.open(frame);
		else
			main.GameCanvas
					.showConfirmDialog(this.labels[this.index], new OptionAction(this.option,
							this.kind, this.index));
	}
}
