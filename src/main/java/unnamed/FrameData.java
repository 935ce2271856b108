/*
 * A frame id with a draw offset, read from 'm' lines or map "sprite" lines.
 */
package unnamed;

public final class FrameData {
	public short frameId;
	public short offsetX;
	public short offsetY;
}
