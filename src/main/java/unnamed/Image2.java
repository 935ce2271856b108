/*
 * Holds an image, its size and a status that starts at -1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Image2 {
	public Image image;
	public int width;
	public int height;
	public int status = -1;
}
