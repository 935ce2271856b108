/*
 * Tests farm animals end to end against the fake server. enter logs in, sends a stock packet and
 * then a farm packet that farm builds from compact int arrays. sync uses a currency update as a
 * barrier: packet 109 with index byte 2 sets currencies[2] to a fresh marker, and seeing that
 * marker means the packets sent before it have been handled. ui queues code on the game's event
 * queue and returns only after it ran and one more frame passed. ChessTest reuses enter, sync, ui,
 * until and message through static import.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;

import main.*;

public class AnimalsTest {
	/**
	 * The marker rises with every sync, so no earlier packet can already have set the awaited
	 * value.
	 */
	static int seq;
	/**
	 * FarmScreen taken after the last farm packet was handled.
	 */
	static FarmScreen s;

	/** Logs in as 7 (friend 8 "Bob"), sends the stock and farm farmId: plots by age (-1 empty, else a carrot), animals as id, def, age, products. */
	static void enter(int farmId, int[] plots, int... animals) throws Exception {
		Host.start();
		FakeServer.start();
		GameCanvas.messageBox = null;
		// The login strings are arbitrary; the test only waits for frame 1 to arrive.
		Network.getInstance().login("a", "b", "c");
		FakeServer.next(1);
		FakeServer.send(100, 7, "Me", (byte) 3, 0, 500, 0, (byte) 1, 8, "Bob");
		// The client's frame 10 answer is awaited before the stock is sent.
		FakeServer.next(10);
		// Stock packet 102: each list is a count byte followed by that many short id and int count
		// pairs; item 118 here is the feed used below.
		FakeServer.send(102, (byte) 1, (short) 0, 3, (byte) 1, (short) 50, 1, (byte) 2, (short) 118, 5, (short) 120, 1,
				(byte) 1, (short) 121, 2);
		// Clears the shown farm id before the farm packet, so nothing from an earlier test is
		// still set.
		FarmScreen.farmId = -1;
		farm(farmId, plots, animals);
	}

	static void farm(int farmId, int[] plots, int... animals) throws Exception {
		// Packet 103 starts with the farm id and a byte plot count.
		List<Object> v = new ArrayList<>(Arrays.asList(farmId, (byte) plots.length));
		for (int p : plots)
			Collections.addAll(v, (short) (p < 0 ? -1 : 0), p, (byte) 100, (byte) 0, false, false, false);
		// animals holds four ints per animal, so 8 ints describe 2 animals.
		v.add((byte) (animals.length / 4));
		for (int i = 0; i < animals.length; i += 4)
			Collections.addAll(v, animals[i], (short) animals[i + 1], animals[i + 2], (byte) 50, (byte) animals[i + 3],
					false, false, false);
		// Two zero bytes end the packet.
		Collections.addAll(v, (byte) 0, (byte) 0);
		FakeServer.send(103, v.toArray());
		// getInstance is read only after sync, so the farm has already been built from this
		// packet.
		sync();
		s = FarmScreen.getInstance();
	}

	/** Waits until every packet sent so far is handled. */
	static void sync() throws Exception {
		int n = ++seq;
		FakeServer.send(109, (short) 0, 0, n, (byte) 2);
		until(() -> GameMidlet.player.currencies[2] == n);
	}

	static void until(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	/** Runs a on the game thread between frames. */
	static void ui(Action a) throws Exception {
		// One-element arrays let the lambda hand results back, since it cannot assign the test's
		// locals.
		boolean[] done = { false };
		int[] frame = new int[1];
		GameCanvas.eventQueue.addElement((Action) () -> {
			a.execute();
			// Records the frame in which the action ran, so the wait below can require a later
			// frame.
			frame[0] = GameCanvas.frameCounter;
			done[0] = true;
		});
		until(() -> done[0] && GameCanvas.frameCounter > frame[0]); // the next action waits for the next tick
	}

	static Object get(Object o, String name) {
		try {
			// Given a Class, this reads a static field with null as the receiver; any other object
			// reads a field of its own class.
			java.lang.reflect.Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			// Reflection failures become unchecked exceptions, so the lambdas passed to until can
			// call get.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets a static int field even when it is private.
	 */
	static void set(Class<?> c, String name, int value) {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(null, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stands the player in front of the coop's first slot. */
	static void toCoop() throws Exception {
		ui(() -> {
			// Position and target are set together so the player stands still at 460,250.
			GameMidlet.player.x = GameMidlet.player.targetX = 460;
			GameMidlet.player.y = GameMidlet.player.targetY = 250;
		});
	}

	static String message() throws Exception {
		// Waits for any message box and returns its text.
		until(() -> GameCanvas.messageBox != null);
		return (String) get(GameCanvas.messageBox, "text");
	}

	static MenuItem popup(int i) {
		// Reads the open popup's private item list.
		return (MenuItem) ((Vector) get(GameCanvas.popup, "items")).elementAt(i);
	}

	@AfterClass
	public static void leave() throws Exception {
		ui(() -> MenuScene.getInstance().show());
	}

	@Test
	public void farmDataPlacesAnimalsWithStagesLeadersAndOneSlotPerKind() throws Exception {
		// Five animals, ids 1 to 5, with defs 50, 50, 51, 51, 52 and ages 0, 9999, 900, 0, -1;
		// only animals 3 and 4 share a def.
		enter(7, new int[0], 1, 50, 0, 2, 2, 50, 9999, 0, 3, 51, 900, 1, 4, 51, 0, 0, 5, 52, -1, 0);
		// Expected stages: age 0 gives 0, 9999 gives 2, 900 gives 1 and -1 gives 0.
		int[] stages = { 0, 2, 1, 0, 0 };
		for (int i = 0; i < 5; i++) {
			FarmAnimal a = FarmScreen.findAnimal(i + 1);
			assertEquals(stages[i], a.stage);
			assertEquals(24, a.frameHeight);
			assertTrue(GameMap.entities.contains(a));
		}
		// Both def-51 animals point to the first of them, id 3, as leader.
		assertEquals(3, ((PenAnimal) FarmScreen.findAnimal(3)).leaderId);
		assertEquals(3, ((PenAnimal) FarmScreen.findAnimal(4)).leaderId);
		assertEquals(1, FarmScreen.cropSlots.size());
		assertEquals(1, FarmScreen.animalSlots.size());
		// The one coop slot belongs to def 50, and its tile carries marker 87.
		TilePoint coop = (TilePoint) FarmScreen.cropSlots.elementAt(0);
		assertEquals(50, coop.id);
		assertEquals(87, GameMap.markers[GameMap.tileIndexAt(coop.x, coop.y)]);
	}

	@Test
	public void feedCountsStockLessInFlightAndLandedFeedIsUsed() throws Exception {
		enter(7, new int[0], 1, 50, 0, 0);
		String[] label = new String[1];
		ui(() -> {
			// Selects animal 1 and opens its action popup, where entry 1 is feeding.
			GameMap.selectedObject = FarmScreen.findAnimal(1);
			s.onAction(2);
			Action feed = popup(1).action;
			feed.execute();
			s.onAction(2);
			// The label is read with one feed still waiting for the server, and it must already
			// show the lowered count.
			label[0] = popup(1).label;
			feed.execute();
			feed.execute();
			GameCanvas.closePopup();
		});
		assertEquals(FarmScreen.findItemDef(118).name + "(2)", label[0]);
		// Feeding beyond what remains shows notEnoughMessage.
		assertEquals(Texts.notEnoughMessage, message());
		for (int i = 0; i < 5; i++) {
			// Each of the five feed frames 11 carries farm 7, an int 0 and item 118.
			DataInputStream in = FakeServer.next(11);
			assertEquals(7, in.readInt());
			assertEquals(0, in.readInt());
			assertEquals(118, in.readShort());
		}
		assertTrue(FarmScreen.effectSprites[0].isEmpty());
		// Reply 115 sets animal 1's health to 90 and reports item 118 at 0, which removes it from
		// storage.
		FakeServer.send(115, 1, 1, (short) 50, 0, (byte) 90, (byte) 0, false, false, false, (short) 118, 0);
		sync();
		assertEquals(90, FarmScreen.findAnimal(1).health);
		assertNull(ItemData.find(FarmScreen.storage, 118));
	}

	@Test
	public void collectingAtACoopSlotAndSellingAnAnimalGoThroughTheServer() throws Exception {
		enter(7, new int[0], 1, 50, 0, 2, 2, 50, 0, 0);
		toCoop();
		// Standing at the coop slot sends collect frame 14 for farm 7 and animal 1.
		DataInputStream in = FakeServer.next(14);
		assertEquals(7, in.readInt());
		assertEquals(1, in.readInt());
		FakeServer.send(107, 1, 2);
		sync();
		assertEquals(3, ItemData.find(FarmScreen.itemsForSale, 50).count);
		ui(() -> {
			GameMap.selectedObject = FarmScreen.findAnimal(2);
			s.onAction(2);
		});
		// Key 5 confirms the popup choice, which sends sell frame 15 for animal 2.
		ui(() -> GameCanvas.keys[5] = true);
		in = FakeServer.next(15);
		assertEquals(7, in.readInt());
		assertEquals(2, in.readInt());
		// Reply 108 removes animal 2 with a new balance of 540; the floating "+40" is the rise
		// from the 500 given at login.
		FakeServer.send(108, 2, 540);
		until(() -> FarmScreen.findAnimal(2) == null && floated("+40"));
		assertEquals(540, GameMidlet.player.currencies[1]);
		assertNotNull(FarmScreen.findAnimal(1));
	}

	@Test
	public void leavingTheFarmLeavesNoModeOnTheAnimalInFront() throws Exception {
		enter(7, new int[0], 1, 50, 0, 0);
		FarmAnimal a = FarmScreen.findAnimal(1);
		ui(() -> {
			// The animal is put 16 pixels right of the player, in front of it, so a pending mode
			// is offered.
			a.x = a.targetX = GameMidlet.player.x + 16;
			a.y = a.targetY = GameMidlet.player.y;
		});
		until(() -> s.pendingMode != null);
		// Action 54 leaves the farm; the key 5 that follows must not trigger the old mode.
		ui(() -> s.onAction(54));
		ui(() -> GameCanvas.keys[5] = true);
		assertNull(s.pendingMode);
		assertFalse(GameCanvas.popup.visible);
	}

	static boolean floated(String text) {
		// Scans GameCanvas's private effects list, where each entry is an array whose first
		// element is the text.
		for (Object e : (Vector) get(GameCanvas.class, "effects"))
			if (text.equals(((Object[]) e)[0]))
				return true;
		return false;
	}

	@Test
	public void aNeedyAnimalNowAndThenShowsItsNeedsInABubble() throws Exception {
		enter(7, new int[0], 1, 51, 0, 0);
		FarmAnimal a = FarmScreen.findAnimal(1);
		ui(() -> {
			// The animal is made needy three ways, so the bubble lists the need, dirty and
			// low-health texts in that order.
			a.needs[0] = a.dirty = true;
			a.health = 10;
			set(FarmScreen.class, "tipCounter", 250);
		});
		until(() -> a.bubble != null);
		assertEquals(Texts.needFirstText + ", " + Texts.dirtyText + ", " + Texts.lowHealthText, get(a.bubble, "text"));
	}
}
