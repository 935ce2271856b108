/*
 * Expects the board archive to find a named image, give null for an unknown name, and return entry
 * bytes whose change by a caller leaves the next read untouched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ImageArchiveTest {
	@Test
	public void archiveReadsItsNamedImages() throws Exception {
		main.Host.start();
		ImageArchive.init(Texts.boardArchive);
		assertNotNull(ImageArchive.loadImage("p"));
		assertNull(ImageArchive.loadImage("missing"));
		byte[] png = ImageArchive.instance.readEntry("p.png");
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);
		png[1] = 0;
		assertEquals('P', ImageArchive.instance.readEntry("p.png")[1]);
	}
}
