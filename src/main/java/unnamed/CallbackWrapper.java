/*
 * Adapts a Control to Action: execute forwards to the control's activate.
 */
package unnamed;

final class CallbackWrapper implements Action {
	private Control callback;
		
	CallbackWrapper(Control callback) {
		this.callback = callback;
	}
		
	public final void execute() {
		this.callback.activate();
	}
}
