package unnamed;

/**
 * Action whose execute does nothing, for entries that need an action but no effect.
 */
final class NoOpAction implements Action {
	public final void execute() {
	}
}
