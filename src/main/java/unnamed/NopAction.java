/*
 * An Action with an empty execute(), so running it changes nothing.
 */
package unnamed;

final class NopAction implements Action {

	public final void execute() {
	}
}
