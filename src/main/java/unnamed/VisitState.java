/*
 * Holds two static flags and one integer counter, all starting false or 0, with no behaviour.
 */
package unnamed;

final class VisitState {
	static boolean ready;
	static boolean visiting;
	static int queueDelay;
}
