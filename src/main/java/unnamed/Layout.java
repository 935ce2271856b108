/*
 * Static padding, margin and line height values added to DisplayScale.
 */
package unnamed;

public final class Layout extends DisplayScale {
	public static int padding = 4;
	public static int margin = 6;
	public static byte lineHeight = 16;
}
