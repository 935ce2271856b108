/*
 * A static limit and a per-instance inputMode, both plain ints.
 */
package unnamed;

public final class Settings {
	public static int limit;
	public int inputMode;
}
