/*
 * Checks two text fields from an account dialog and submits them with the title through Requests.
 * If the first or the second field is empty, the matching account message is shown and the dialog
 * stays open. Otherwise the owner returns to its first page and the dialog closes.
 */
package unnamed;

import main.GameCanvas;

final class SaveAction implements Action {
	private final String title;
	private AccountScreen owner;
	private final Control[] fields;
	
	SaveAction(AccountScreen owner, String title, Control[] fields) {
		this.owner = owner;
		this.title = title;
		this.fields = fields;
	}
	
	public final void execute() {
		String firstValue = this.fields[0].getText();
		String secondValue = this.fields[1].getText();
		if(firstValue.equals("")) {
			GameCanvas.showMessage(Texts.accountMessages[0]);
		} else if(secondValue.equals("")) {
			GameCanvas.showMessage(Texts.accountMessages[1]);
		} else {
			Requests.getInstance().submit(this.title, firstValue, secondValue);
			this.owner.openPage(this.owner.pages.first);
			GameCanvas.closeDialog();
		}
	}
}
