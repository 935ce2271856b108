/*
 * An Action whose execute() has no effect at all.
 */
package unnamed;

final class EmptyAction implements Action {

	public final void execute() {
	}
}
