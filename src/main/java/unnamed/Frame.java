/*
 * A source rectangle inside GameData.images[imageId], read from an 'f' line.
 */
package unnamed;

public final class Frame {
	public short srcX;
	public short srcY;
	public short width;
	public short height;
	public byte imageId;
}
