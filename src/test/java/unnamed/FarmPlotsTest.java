/*
 * Tests the farm plots against the fake server. The class logs in once, and before each test it
 * resends the stock and a four-plot farm: one empty, one growing and dry, one ripe and one
 * withered. walkTo puts the player beside a plot, and the tests confirm with key 5 and check the
 * frames sent and the plots after each reply. ui runs code on the game thread and waits one more
 * frame; press sends key codes through it, waitFor polls for about 5 s, and expect waits for a
 * message and presses keys to close it. AutoToolsTest reuses these helpers.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.junit.*;

import main.*;

public class FarmPlotsTest {
	static FarmScreen farm;

	@BeforeClass
	public static void login() throws Exception {
		Host.start();
		FakeServer.start();
		Network.getInstance().login("plots", "pw", "v");
		FakeServer.next(1);
		// Reply 100 logs in as player 7, with currencies 0, 500 and 20 after the byte.
		FakeServer.send(100, 7, "Me", (byte) 3, 0, 500, 20, (byte) 0);
		assertEquals(7, FakeServer.next(10).readInt());
		farm = FarmScreen.getInstance();
	}

	@AfterClass
	public static void leave() throws Exception {
		ui(() -> MenuScene.getInstance().show());
	}

	/** Sends the stock (5 seeds of crop 0, the storage list given) and the own farm with these plots. */
	static void enter(byte[] storage, byte[]... plots) throws Exception {
		ui(() -> {
			// Clears plots and any open popup, dialog, message or input left by the previous test,
			// on the game thread.
			FarmScreen.plots = new java.util.Vector();
			GameCanvas.closePopup();
			GameCanvas.closeDialog();
			GameCanvas.messages.removeAllElements();
			GameCanvas.messageBox = null;
			InputState.active = false;
		});
		FakeServer.send(102, (byte) 1, (short) 0, 5, (byte) 0, storage, (byte) 0);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (byte[] p : plots)
			b.write(p);
		// Farm packet 103 for farm 7: the plot count, the raw plot records, then three zero bytes.
		FakeServer.send(103, 7, (byte) plots.length, b.toByteArray(), (byte) 0, (byte) 0, (byte) 0);
		// The plots vector was emptied above, so the exact count shows this packet was handled.
		waitFor(() -> GameCanvas.currentScreen == farm && FarmScreen.plots.size() == plots.length);
	}

	/**
	 * Builds one 11-byte plot record: short crop, int age, health byte, a zero byte, the dry flag
	 * and a zero short.
	 */
	static byte[] plot(int crop, int age, int health, boolean dry) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeShort(crop);
		d.writeInt(age);
		d.writeByte(health);
		d.writeByte(0);
		d.writeBoolean(dry);
		d.writeShort(0);
		return b.toByteArray();
	}

	@Before
	public void farm() throws Exception {
		FakeServer.start();
		// Storage holds item 116 with count 3. The plots are empty; crop 0 at age 30, health 50
		// and dry; age 60; and age 2000.
		enter(new byte[] { 1, 0, 116, 0, 0, 0, 3 }, plot(-1, 0, 100, false), plot(0, 30, 50, true), plot(0, 60, 50, false),
				plot(0, 2000, 50, false));
	}

	static void ui(Action a) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		int[] frame = new int[1];
		GameCanvas.eventQueue.addElement((Action) () -> {
			a.execute();
			frame[0] = GameCanvas.frameCounter;
			done.countDown();
		});
		// Unlike AnimalsTest.ui, this fails if the action has not run within 5 s.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		waitFor(() -> GameCanvas.frameCounter > frame[0]); // the next action waits for the next tick
	}

	static void press(int... keys) throws Exception {
		for (int k : keys)
			ui(() -> GameCanvas.keys[k] = true);
	}

	static void waitFor(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(c.getAsBoolean());
	}

	static void expect(String text, int... keys) throws Exception {
		waitFor(() -> GameCanvas.messageBox != null && text.equals(text(GameCanvas.messageBox)));
		// Once the text is shown, key 5 closes it by default, or the given keys are pressed
		// instead.
		press(keys.length == 0 ? new int[] { 5 } : keys);
	}

	static String text(Object box) {
		try {
			java.lang.reflect.Field f = Dialog.class.getDeclaredField("text");
			f.setAccessible(true);
			return (String) f.get(box);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stands left of slot i's tile, walks one tile right and presses fire at the prompt. */
	static Plot walkAndFire(int i) throws Exception {
		walkTo(i);
		press(5);
		return i < FarmScreen.plots.size() ? (Plot) FarmScreen.plots.elementAt(i) : null;
	}

	static void walkTo(int i) throws Exception {
		// Plot i lies at column 3 + i % 6, row 3 + i / 6, so plot 7 is column 4, row 4.
		int col = 3 + i % 6, row = 3 + i / 6;
		// Waits until no plot action is still running.
		waitFor(() -> FarmScreen.actionType == -1);
		ui(() -> {
			Character p = GameMidlet.player;
			// For plot 1 (column 4) the player stands at x 61, inside tile column 2, and at y 84,
			// the middle of row 3.
			p.x = p.targetX = col * 24 - 35;
			p.y = p.targetY = row * 24 + 12;
		});
		press(6);
		// Waits until the selected tile is the plot's and a pending mode has been offered.
		waitFor(() -> FarmScreen.selectedTile.x == col && FarmScreen.selectedTile.y == row && farm.pendingMode != null);
	}

	@Test
	public void aTapOnThePlotUnderTheArrowOpensItsMenuWithoutWalking() throws Exception {
		walkTo(1);
		int x = GameMidlet.player.targetX;
		// Waits until the walk is over.
		waitFor(() -> GameMidlet.player.x == x && GameMidlet.player.y == GameMidlet.player.targetY);
		ui(() -> {
			GameCanvas.touchMode = GameCanvas.pointerPressed = true;
			// Taps the centre of tile (4,3), at 4*24+12 = 108 minus the camera offset.
			GameCanvas.pointerX = 4 * 24 + 12 - Camera.getInstance().offsetX;
			GameCanvas.pointerY = 3 * 24 + 12 - Camera.getInstance().offsetY;
		});
		// Touch mode is switched off again after one tick.
		ui(() -> GameCanvas.touchMode = false);
		assertTrue(GameCanvas.popup.visible);
		// targetX is unchanged, so the tap opened the popup without starting a walk.
		assertEquals(x, GameMidlet.player.targetX);
	}

	/**
	 * Waits for the next frame with this command and checks its leading farm id.
	 */
	static DataInputStream frame(int command, int farmId) throws Exception {
		DataInputStream in = FakeServer.next(command);
		assertEquals(farmId, in.readInt());
		return in;
	}

	@Test
	public void clearPlantAndWaterAnEmptyPlot() throws Exception {
		Plot p = walkAndFire(0);
		// Key 5 clears the empty plot to type 34.
		press(5);
		waitFor(() -> p.type == 34 && FarmScreen.actionType == -1);
		walkAndFire(0);
		press(5);
		// Firing again on the cleared plot plants it: frame 12 carries plot 0 and crop 0.
		DataInputStream in = frame(12, 7);
		assertEquals(0, in.readByte());
		assertEquals(0, in.readShort());
		// Reply 105 confirms crop 0 on plot 0, and the 5 seeds in stock drop to 4.
		FakeServer.send(105, (byte) 0, (short) 0);
		waitFor(() -> p.cropId == 0);
		assertEquals(4, ((ItemData) FarmScreen.getInventory().elementAt(0)).count);
		// a feeding action ends off every plot and used to leave its item id for the next watering
		ui(() -> {
			GameMap.selectedObject = GameMidlet.player;
			FarmScreen.startFeeding(farm, 120);
		});
		walkAndFire(0);
		// Key 6 moves to the watering entry and 5 runs it; frame 11 carries plot 0 and item 100.
		press(6, 5);
		in = frame(11, 7);
		assertEquals(0, in.readInt());
		assertEquals(100, in.readShort());
		waitFor(() -> p.type == 37 && !p.needsWater);
	}

	@Test
	public void growingCropTakesAToolAndAsksBeforeClearing() throws Exception {
		Plot p = walkAndFire(1);
		assertEquals(36, p.type);
		// Two downs select the tool entry, and frame 11 uses item 116 on plot 1.
		press(6, 6, 5);
		DataInputStream in = frame(11, 7);
		assertEquals(1, in.readInt());
		assertEquals(116, in.readShort());
		// Reply 104 sets plot 1 to health 90 and item 116 to 2.
		FakeServer.send(104, (byte) 1, plot(0, 30, 90, true), (short) 116, 2);
		waitFor(() -> p.health == 90 && ItemData.find(FarmScreen.storage, 116).count == 2);
		walkAndFire(1);
		press(5);
		// Clearing a growing crop asks first; expect confirms with key 5, and frame 12 then sends
		// crop -1 for plot 1.
		expect(Texts.clearConfirmMessage);
		in = frame(12, 7);
		assertEquals(1, in.readByte());
		assertEquals(-1, in.readShort());
		waitFor(() -> p.type == 34 && p.cropId == -1);
	}

	@Test
	public void ripePlotIsHarvested() throws Exception {
		Plot p = walkAndFire(2);
		// Firing on the ripe plot 2 sends harvest frame 13.
		assertEquals(2, frame(13, 7).readByte());
		// Reply 106 gives 7 of crop 0 for sale, sets pickState to 100 and moves the plot to stage
		// 6.
		FakeServer.send(106, (byte) 2, 7);
		waitFor(() -> FarmScreen.itemsForSale.size() > 0);
		assertEquals(7, ItemData.find(FarmScreen.itemsForSale, 0).count);
		assertEquals(100, p.pickState);
		assertEquals(6, p.stage);
	}

	@Test
	public void buyLandPaysInGemsAndTheSignMoves() throws Exception {
		// Slot 4 has no plot, so walkAndFire returns null and the client asks for the price with
		// frame 17.
		assertNull(walkAndFire(4));
		frame(17, 7);
		FakeServer.send(112, "price?");
		// After the price text, keys 6 and 5 choose to pay in currency 2 (frame 16), and frame 10
		// follows.
		expect("price?", 6, 5);
		assertEquals(2, frame(16, 7).readByte());
		frame(10, 7);
		// Reply 111 sets currency 2 from 20 to 15.
		FakeServer.send(111, 7, 15, (byte) 2, "bought");
		expect("bought");
		assertEquals(15, GameMidlet.player.currencies[2]);
		// With five plots the sign moves from column 7 to column 8, x = 8*24+20 = 212.
		enter(new byte[1], plot(-1, 0, 100, false), plot(-1, 0, 100, false), plot(-1, 0, 100, false), plot(-1, 0, 100, false),
				plot(-1, 0, 100, false));
		assertEquals(1, signs(8 * 24 + 20));
		assertEquals(0, signs(7 * 24 + 20));
	}

	static int signs(int x) {
		// Counts the map objects of type -3 standing at exactly this x.
		int n = 0;
		for (Object o : GameMap.objects)
			n += ((MapObject) o).type == -3 && ((MapObject) o).x == x ? 1 : 0;
		return n;
	}

	@Test
	public void entryLaysOutPlotsAndTheStageAndIndexRulesHold() throws Exception {
		assertEquals(24, GameMap.mapId);
		assertEquals(GameData.getCrop(0).name, ((ItemData) FarmScreen.getInventory().elementAt(0)).name);
		assertEquals(1, signs(7 * 24 + 20));
		// Ages 0, 30, 60 and 2000 give stages 0, 2, 5 and 6 and tile types 35, 36, 37 and 37 along
		// row 3 from column 3.
		int[] stages = { 0, 2, 5, 6 }, types = { 35, 36, 37, 37 };
		for (int i = 0; i < 4; i++) {
			Plot p = (Plot) FarmScreen.plots.elementAt(i);
			assertEquals(3 + i, p.column);
			assertEquals(3, p.row);
			assertEquals(stages[i], p.stage);
			assertEquals(types[i], GameMap.tiles[3 * GameMap.width + 3 + i]);
		}
		java.lang.reflect.Method find = FarmScreen.class.getDeclaredMethod("findPlotIndex", int.class, int.class);
		find.setAccessible(true);
		// findPlotIndex takes column and row: (4,4) gives 7, matching column 3 + 7 % 6 and row 3 +
		// 7 / 6, while (9,3) and (3,5) hold no plot.
		int[][] cases = { { 4, 4, 7 }, { 12, 4, 20 }, { 10, 6, 36 }, { 9, 3, -1 }, { 3, 5, -1 } };
		for (int[] c : cases)
			assertEquals(c[2], find.invoke(farm, c[0], c[1]));
		Plot p = (Plot) FarmScreen.plots.elementAt(1);
		// For crop 0, age 1860 is still stage 5 and 1861 is stage 6; a negative age or pickState
		// 100 also gives stage 6.
		assertEquals(5, stage(p, 0, 1860, 0));
		assertEquals(6, stage(p, 0, 1861, 0));
		assertEquals(6, stage(p, 0, -1, 0));
		assertEquals(6, stage(p, 0, 100, 100));
		// A plot with no crop becomes type 35, but one already cleared to 34 keeps 34.
		stage(p, -1, 0, 0);
		assertEquals(35, p.type);
		p.type = 34;
		stage(p, -1, 0, 0);
		assertEquals(34, p.type);
		java.lang.reflect.Field last = FarmScreen.class.getDeclaredField("lastSaveTime");
		last.setAccessible(true);
		// Backdating lastSaveTime by 301 s makes the screen save, which sends frame 10 for farm 7.
		last.setLong(farm, System.currentTimeMillis() - 301000);
		frame(10, 7);
	}

	/**
	 * Sets crop, age and pickState, zeroes the stage and recomputes it through updatePlot(1), so p
	 * must be plot 1.
	 */
	static int stage(Plot p, int crop, int age, int pick) {
		p.cropId = crop;
		p.age = age;
		p.pickState = pick;
		p.stage = 0;
		FarmScreen.getInstance().updatePlot(1);
		return p.stage;
	}
}
