/*
 * Base field width from the map's "widths" entry; shiftX shifts by fieldWidth minus this.
 */
package unnamed;

final class FieldLayout {
	static int baseWidth;
}
