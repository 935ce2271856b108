/*
 * Tests the quick-menu till and fertilize runs against the fake server, using FarmPlotsTest's
 * login, enter, plot, expect, press and frame through static import. The class logs in once, and
 * each test resends the stock and the farm it needs. menu drives the quick menu by key codes: 10
 * opens it, each 8 moves down and 5 runs the entry.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.FarmPlotsTest.*;

import java.io.DataInputStream;

import org.junit.*;

import main.*;

public class AutoToolsTest {
	@BeforeClass
	public static void enterFarm() throws Exception {
		// Logs in once for the whole class and starts the fake server.
		FarmPlotsTest.login();
		FakeServer.start();
	}

	@AfterClass
	public static void leaveFarm() throws Exception {
		FarmPlotsTest.leave();
	}

	/** Opens the quick menu with the left soft key and runs its entry i. */
	static void menu(int i) throws Exception {
		press(10);
		for (; i > 0; i--)
			press(8);
		press(5);
	}

	@Test
	public void tillClearsWitheredPlotsAndSaysWhetherAnyWas() throws Exception {
		// Plots are an empty one, crop 0 at age 2000, which is withered, and crop 0 at age 30.
		enter(new byte[1], plot(-1, 0, 100, false), plot(0, 2000, 50, false), plot(0, 30, 50, false));
		Plot empty = (Plot) FarmScreen.plots.elementAt(0), withered = (Plot) FarmScreen.plots.elementAt(1);
		menu(5);
		expect(Texts.tillMessages[0]);
		// Frame 12 clears plot 1 with crop -1; only the withered plot is sent.
		DataInputStream in = frame(12, 7);
		assertEquals(1, in.readByte());
		assertEquals(-1, in.readShort());
		expect(Texts.tillMessages[1]);
		assertEquals(-1, withered.cropId);
		assertEquals(34, withered.type);
		// The empty plot also ends on type 34, while the healthy crop keeps crop 0.
		assertEquals(34, empty.type);
		assertEquals(0, ((Plot) FarmScreen.plots.elementAt(2)).cropId);
		// A second till finds nothing withered and shows message 2 after message 0.
		menu(5);
		expect(Texts.tillMessages[0]);
		expect(Texts.tillMessages[2]);
	}

	@Test
	public void fertilizeAppliesTheChosenItemUntilHealthyBuyingOneWhenOut() throws Exception {
		// sick has health 60 and healthy 100, both crop 0 at age 30.
		byte[] sick = plot(0, 30, 60, false), healthy = plot(0, 30, 100, false);
		// With only item 116, count 3, in storage, fertilize shows message 0.
		enter(new byte[] { 1, 0, 116, 0, 0, 0, 3 }, sick, sick);
		menu(6);
		expect(Texts.fertilizeMessages[0]);
		// With item 111, count 1, the run is confirmed with key 5 and sends frame 11 for plot 0
		// first.
		enter(new byte[] { 1, 0, 111, 0, 0, 0, 1 }, sick, sick);
		menu(6);
		press(5);
		expect(Texts.fertilizeMessages[1]);
		assertEquals(0, frame(11, 7).readInt());
		new FertilizeTask(111).execute();
		// Reply 104 marks plot 0 healthy and item 111 at 0, so a frame 19 purchase of item 111
		// follows, whose last byte 1 is the currency.
		FakeServer.send(104, (byte) 0, healthy, (short) 111, 0);
		DataInputStream in = FakeServer.next(19);
		assertEquals(111, in.readShort());
		assertEquals(1, in.readByte());
		assertEquals(1, in.readByte());
		// Reply 109 sets item 111 to 1 and currency 1 to 480, and the run then applies the item to
		// plot 1.
		FakeServer.send(109, (short) 111, 1, 480, (byte) 1);
		in = frame(11, 7);
		assertEquals(1, in.readInt());
		assertEquals(111, in.readShort());
		// Plot 1 healthy with item 111 at 1 ends the run with message 3.
		FakeServer.send(104, (byte) 1, healthy, (short) 111, 1);
		expect(Texts.fertilizeMessages[3]);
		assertNull(GameCanvas.messageBox);
		assertEquals(480, GameMidlet.player.currencies[1]);
		// With every plot healthy, a further run shows message 4 after message 1.
		menu(6);
		press(5);
		expect(Texts.fertilizeMessages[1]);
		expect(Texts.fertilizeMessages[4]);
	}

	@Test
	public void fastFertilizerBoughtWhenOutInItsCurrencyGoesOnTheSamePlot() throws Exception {
		enter(new byte[1], plot(0, 30, 60, false));
		// Item 114 is not in storage, so the run buys one, paying in currency 2, and applies it to
		// plot 0.
		new FertilizeTask(114).execute();
		expect(Texts.fertilizeMessages[1]);
		DataInputStream in = FakeServer.next(19);
		assertEquals(114, in.readShort());
		in.readByte();
		assertEquals(2, in.readByte());
		FakeServer.send(109, (short) 114, 1, 480, (byte) 1);
		in = frame(11, 7);
		assertEquals(0, in.readInt());
		assertEquals(114, in.readShort());
		FakeServer.send(104, (byte) 0, plot(0, 30, 100, false), (short) 114, 0);
		expect(Texts.fertilizeMessages[3]);
		for (int run = 0; run < 2; run++) { // a refused purchase ends the run, so the next one starts
			new FertilizeTask(114).execute();
			expect(Texts.fertilizeMessages[1]);
			FakeServer.next(19);
			// Reply 111 with text "refused" answers the purchase; its text is shown and the run
			// ends with message 4.
			FakeServer.send(111, 7, 0, (byte) 2, "refused");
			expect("refused");
			expect(Texts.fertilizeMessages[4]);
		}
	}
}
