/*
 * Menu action whose execution only delegates to Icons.restart, passing nothing.
 */
package unnamed;

final class RestartAction implements Action {

    public final void execute() {
        Icons.restart();
    }
}
