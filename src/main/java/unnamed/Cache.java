/*
 * Holds one shared static Object slot, current, with no methods.
 */
package unnamed;

final class Cache {
	static Object current;
}
