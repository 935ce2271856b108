/*
 * A mutable pair of short x and y values with no behaviour.
 */
package unnamed;

public final class ShortPoint {
	public short x;
	public short y;
}
