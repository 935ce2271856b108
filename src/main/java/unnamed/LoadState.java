/*
 * Static load flag and progress counter, false and zero until set.
 */
package unnamed;

final class LoadState {
	static boolean loaded;
	static int progress;
}
