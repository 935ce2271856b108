/*
 * Visits the friend with id 8 through the popup's last entry, takes a ripe crop from his first
 * plot twice, and leaves after a confirmation; a visit to an unknown id shows a not-found message.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AnimalsTest.*;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.*;

import main.*;

public class VisitTest {
	@AfterClass
	public static void leave() throws Exception {
		AnimalsTest.leave();
	}

	static void take() throws Exception {
		ui(() -> {
			FarmScreen.selectedTile.x = FarmScreen.selectedTile.y = 3;
			s.onAction(0);
		});
	}

	@Test
	public void aFriendsRipeCropIsTakenOnceAndLeavingIsConfirmed() throws Exception {
		enter(7, new int[0]);
		ui(() -> {
			s.onAction(1);
			((MenuItem) ((Vector) get(GameCanvas.popup, "items")).lastElement()).action.execute();
		});
		assertEquals(8, FakeServer.next(10).readInt());
		farm(8, new int[] { 100 });
		assertEquals("Bob", get(s, "farmName"));
		take();
		// The first take sends request 13 with farm 8 and plot 0; the second take shows a message
		// instead.
		DataInputStream in = FakeServer.next(13);
		assertEquals(8, in.readInt());
		assertEquals(0, in.readByte());
		take();
		assertEquals(Texts.alreadyTakenMessage, message());
		GameCanvas.messageBox = null;
		// The reply puts 3 of crop 0 up for sale and marks plot 0 with pick state 20.
		FakeServer.send(106, (byte) 0, 3);
		sync();
		assertEquals(3, ItemData.find(FarmScreen.itemsForSale, 0).count);
		assertEquals(20, ((Plot) FarmScreen.plots.elementAt(0)).pickState);
		ui(() -> s.onAction(1));
		assertEquals(Texts.exitConfirmMessage, message());
		ui(() -> GameCanvas.keys[5] = true);
		until(() -> GameMap.mapId == 25 && FarmScreen.plots.isEmpty());
	}

	@Test
	public void anUnknownFriendsFarmIsNotFound() throws Exception {
		enter(99, new int[0]);
		assertEquals(Texts.farmNotFoundMessage, message());
	}
}
