/*
 * Feeds server pushes through the fake server and checks their effect on HUD stats, currencies,
 * messages, the session item list, the player and grid menus, and the map's plots. The helpers
 * come from AnimalsTest. msg reads the shown message and clears messageBox, so the next check
 * starts with no box.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AnimalsTest.*;

import java.util.Vector;

import org.junit.*;

import main.*;

public class PacketHandlerTest {
	@AfterClass
	public static void leave() throws Exception {
		AnimalsTest.leave();
	}

	static String msg() throws Exception {
		String t = message();
		GameCanvas.messageBox = null;
		return t;
	}

	@Test
	public void afterLoginHudPushesSetStatsMoneyAndShowMessages() throws Exception {
		enter(7, new int[0]);
		// The login request has to reach the fake server, read here by next(1), before the replies
		// to it are sent.
		NetworkClient.getInstance().reset();
		Network.getInstance().login("a", "b", "c");
		FakeServer.next(1);
		FakeServer.send(100, 7, "Me", (byte) 3, 0, 500, 0, (byte) 0);
		FakeServer.send(-68, (byte) 1, 40);
		FakeServer.send(53, 1234);
		FakeServer.send(57, 99, (byte) 0);
		FakeServer.send(78);
		sync();
		assertEquals(40, GameMidlet.stats.health);
		assertEquals(1234, GameMidlet.stats.experience);
		assertEquals(99, GameMidlet.player.currencies[0]);
		FakeServer.send(-38, (short) 5, 3);
		assertEquals(Texts.opponentPrefix + "5 (3)", msg());
		FakeServer.send(-38, (short) -1);
		assertEquals(Texts.noOpponentText, msg());
		FakeServer.send(-69);
		assertEquals(Texts.noticeMessage, msg());
	}

	@Test
	public void itemAndListPushesFillTheSessionTheListAndTheGridMenu() throws Exception {
		enter(7, new int[0]);
		Icons.resetState();
		// The pushed slots and item counts end as two items: 102 set to 5, 0 set to 0 and gone,
		// and 999 named by its number.
		FakeServer.send(55, (byte) 2, (short) 102, 3, (short) 0, 1);
		FakeServer.send(54, (short) 102, 5);
		FakeServer.send(54, (short) 0, 0);
		FakeServer.send(54, (short) 999, 4);
		FakeServer.send(58, 8, 1, (short) -1, "Bob", 30, (byte) 0);
		// Cat first comes without a name and the following push names him; the last push turns
		// Bob's 30 into 31.
		FakeServer.send(58, 9, 1, (short) 0, 10, (byte) 0);
		FakeServer.send(59, 9, 1, (short) -1, "Cat");
		FakeServer.send(59, 8, 1, (short) 0, (short) 31);
		sync();
		Vector v = Session.getInstance().items;
		assertEquals(2, v.size());
		assertEquals(5, ItemData.find(v, 102).count);
		assertEquals(GameData.getFarmData(102).name, ItemData.find(v, 102).name);
		assertEquals("999", ItemData.find(v, 999).name);
		ui(() -> Icons.getInstance().refresh());
		assertTrue(labels().startsWith("Bob (31)|Cat (10)|" + Texts.refreshLabel + "|" + Texts.clearLabel));
		// Of the four ids in the grid push, only two give entries, menu options 0 and 4, and the
		// waiting box is closed.
		Icons.pending = 2;
		GameCanvas.showWaiting();
		FakeServer.send(60, (byte) 4, (byte) 1, (byte) 0, (byte) 5, (byte) 9);
		sync();
		assertEquals(Texts.menuOptions[0] + "|" + Texts.menuOptions[4], labels());
		assertNull(GameCanvas.messageBox);
	}

	static String labels() {
		String s = "";
		for (Object m : (Vector) get(ListScreen.instance, "items"))
			s += (s.isEmpty() ? "" : "|") + ((MenuItem) m).label;
		return s;
	}

	@Test
	public void mapPushesAddChangeAndRemoveAPlotWhose88InfoPageStaysReachable() throws Exception {
		enter(7, new int[0]);
		FakeServer.send(51, 20, "Shed", (byte) 1, (short) 102, (short) 100, (short) 50, (byte) 1, (byte) 30, (short) 60);
		FakeServer.send(84, 20, (short) 2);
		java.awt.image.BufferedImage red = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
		red.setRGB(0, 0, 0xFF0000);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(red, "png", png);
		// The 1x1 red PNG sent for plot 20 is the pixel that drawPreview later puts at 1,1.
		FakeServer.send(91, 20, (short) 0, (short) 77, (byte) 1, (short) png.size(), png.toByteArray());
		int n = Icons.effects.size();
		FakeServer.send(87, 20, (byte) 2);
		sync();
		Plot p = GameMap.findPlot(20);
		assertEquals("Shed", p.name);
		assertEquals(70, p.progress);
		assertEquals(2, p.type);
		assertEquals(77, p.points);
		javax.microedition.lcdui.Image shown = javax.microedition.lcdui.Image.createImage(3, 3);
		p.drawPreview(shown.getGraphics(), 1, 1);
		int[] rgb = new int[1];
		shown.getRGB(rgb, 0, 1, 1, 1, 1, 1);
		assertEquals(0xFFFF0000, rgb[0]);
		assertTrue(((PathEffect) Icons.effects.elementAt(n)).active);
		FakeServer.send(85, 20);
		sync();
		assertNull(GameMap.findPlot(20));
		GameCanvas.showWaiting();
		// The info push for plot 20 still opens Canvas2 with a ScoreInfoItem first, after the plot
		// has been removed from the map.
		FakeServer.send(88, 20, (byte) 4, (byte) 50, 300, (short) -1);
		sync();
		assertSame(Canvas2.instance, GameCanvas.currentScreen);
		assertTrue(((Vector) get(Canvas2.instance, "page")).elementAt(0) instanceof ScoreInfoItem);
		assertNull(GameCanvas.messageBox);
		MenusTest.paint(1);
		// A success push shows Texts.done and a failure shows its own text; push 82 makes the
		// client send request 10 with the id it carried.
		FakeServer.send(86, true);
		assertEquals(Texts.done, msg());
		FakeServer.send(86, false, "no");
		assertEquals("no", msg());
		FakeServer.send(82, 7);
		assertEquals(7, FakeServer.next(10).readInt());
	}
}
