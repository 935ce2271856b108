/*
 * Drives the grid list screen and the tabbed Canvas2 panel as a player would, through key flags,
 * reflective pointer calls and onAction. It checks the selection, the Icons target and selection,
 * the requests the fake server gets and the messages shown. Every test starts from login(), with
 * bob as another player whose id is 8.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AnimalsTest.*;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.*;

import main.*;

public class MenusTest {
	static ListScreen ls = ListScreen.getInstance();
	static Plot bob = new Plot();

	@Before
	public void login() throws Exception {
		enter(7, new int[0]);
		bob.id = 8;
		bob.name = "Bob";
	}

	@AfterClass
	public static void leave() throws Exception {
		AnimalsTest.leave();
	}

	/**
	 * The empty second ui call comes after the one that sets the flag, so callers assert only
	 * after one more ui turn.
	 */
	static void key(int k) throws Exception {
		ui(() -> GameCanvas.keys[k] = true);
		ui(() -> {
		});
	}

	static int sel() {
		return (Integer) get(ls, "selectedIndex");
	}

	static int at(String f) {
		return (Integer) get(ls, f);
	}

	/**
	 * Aims at the centre of cell i, which is column i % c and row i / c. With 4 columns and i = 6,
	 * x is the grid x plus 2.5 cells and y is contentTop plus startOffset plus 1.5 cells.
	 */
	static void tap(int i) throws Exception {
		int c = at("columns"), s = at("cellSize");
		tap(at("x") + i % c * s + s / 2, GameCanvas.contentTop + at("startOffset") + i / c * s + s / 2);
	}

	/**
	 * Press and release land on the same point in one ui call, and reflective failures are
	 * rethrown unchecked.
	 */
	static void tap(int x, int y) throws Exception {
		Method p = GameCanvas.class.getDeclaredMethod("pointerPressed", int.class, int.class),
				r = GameCanvas.class.getDeclaredMethod("pointerReleased", int.class, int.class);
		p.setAccessible(true);
		r.setAccessible(true);
		ui(() -> {
			try {
				p.invoke(GameCanvas.instance, x, y);
				r.invoke(GameCanvas.instance, x, y);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		ui(() -> {
		});
	}

	static Vector items(int n, int opt) {
		Vector v = new Vector();
		for (int i = 0; i < n; i++)
			v.addElement(ls.createItem("o", opt, 0));
		return v;
	}

	static void run(int opt) throws Exception {
		ui(() -> {
			ls.setItems(items(1, opt));
			ls.onAction(1);
		});
	}

	@Test
	public void gridKeysWrapAndATapSelectsThenASecondTapRuns() throws Exception {
		Icons.target = bob;
		ui(() -> ls.setItems(items(1, 0)));
		// columns is read only after a first list has been set; n = c + 3 then gives one full row
		// and three cells on the next.
		int c = at("columns"), n = c + 3;
		ui(() -> ls.setItems(items(n, 11)));
		// From 0, key 4 wraps to n - 1 and key 6 wraps back to 0; from 1, key 2 goes a row on to c
		// + 1 and key 8 goes back to 1.
		key(4);
		assertEquals(n - 1, sel());
		key(6);
		assertEquals(0, sel());
		key(6);
		key(2);
		assertEquals(c + 1, sel());
		key(8);
		assertEquals(1, sel());
		// The first tap on cell 2 only selects it; the next three fall above the grid, left of it
		// and right of its last column, and change nothing.
		tap(2);
		assertEquals(2, sel());
		assertSame(bob, Icons.target);
		int top = GameCanvas.contentTop + at("startOffset"), cell = at("cellSize");
		tap(at("x") + cell + cell / 2, top - 3);
		tap(at("x") - 3, top + cell / 2);
		tap(at("x") + c * cell + 3, top + cell / 2);
		assertEquals(2, sel());
		assertSame(bob, Icons.target);
		tap(2);
		assertNull(Icons.target);
		assertSame(s, GameCanvas.currentScreen);
	}

	@Test
	public void playerListEntriesTargetRefreshResetAndClearTheCache() throws Exception {
		Icons.resetState();
		FakeServer.send(58, 8, 1, (short) -1, "Bob", 30, (byte) 0);
		sync();
		// Option 2 lists the pushed players, then refresh and clear; action 1 on Bob makes him the
		// target.
		run(2);
		assertTrue(PacketHandlerTest.labels().startsWith("Bob (30)|" + Texts.refreshLabel + "|" + Texts.clearLabel));
		ui(() -> ls.onAction(1));
		assertEquals(8, Icons.target.id);
		assertEquals(7, ((Vector) get(ls, "items")).size());
		assertTrue((Boolean) get(ls, "needsRefresh"));
		FakeServer.send(58, 9, 1, (short) -1, "Cat", 5, (byte) 0);
		sync();
		run(2);
		// Two key 6 presses then action 1 rebuild the list with Cat in it; one more key 6 and
		// action 1 empties Icons.entries.
		key(6);
		key(6);
		ui(() -> ls.onAction(1));
		assertTrue(PacketHandlerTest.labels().startsWith("Bob (30)|Cat (5)|"));
		key(6);
		ui(() -> ls.onAction(1));
		assertEquals(0, Icons.entries.length);
		// A non-null FarmCache.plots adds a clear-cache entry at index 2, and running it sets
		// plots to null.
		FarmCache.plots = new Vector();
		run(2);
		assertEquals(Texts.clearCacheLabel, ((MenuItem) ((Vector) get(ls, "items")).elementAt(2)).label);
		key(6);
		key(6);
		ui(() -> ls.onAction(1));
		assertNull(FarmCache.plots);
	}

	@Test
	public void gridOptionsAndTheTargetSubMenuReachTheirResults() throws Exception {
		Icons.target = bob;
		// Options 6 and 8 both send request 10, 6 with the entered id 7 and 8 with bob's id;
		// option 7 sends request 5 with bob's id.
		run(6);
		assertEquals(7, FakeServer.next(10).readInt());
		run(8);
		assertEquals(8, FakeServer.next(10).readInt());
		run(7);
		assertEquals(8, FakeServer.next(5).readInt());
		assertEquals(Texts.fertilizeMessages[1], message());
		GameCanvas.messageBox = null;
		Icons.selected = bob;
		run(10);
		assertNull(Icons.selected);
		run(11);
		assertNull(Icons.target);
		Icons.target = Icons.selected = bob;
		run(13);
		assertNull(Icons.target);
		assertNull(Icons.selected);
		assertSame(s, GameCanvas.currentScreen);
	}

	static String lines(int tab, int i) throws Exception {
		ShopTest.info(tab, i);
		return get(Canvas2.class, "info").toString();
	}

	static void choose(int tab, int i) throws Exception {
		ui(() -> {
			Canvas2.instance.selectTab(tab);
			Canvas2.selectedIndex = i;
			Canvas2.instance.onAction(1);
		});
	}

	static void paint(int tabs) throws Exception {
		for (int t = 0; t < tabs; t++) {
			// t is copied to i because the lambda may capture only an effectively final local.
			int i = t;
			ui(() -> {
				Canvas2.instance.selectTab(i);
				Canvas2.instance.paint(Image.createImage(GameCanvas.width, GameCanvas.height).getGraphics());
			});
		}
	}

	static String[] titles() {
		return (String[]) get(Canvas2.instance, "titles");
	}

	@Test
	public void plotPageCellsShowProgressAndAskBeforeTheirTask() throws Exception {
		FakeServer.send(51, 7, "Me", (byte) 2, (short) 102, (short) 104, (short) 0, (short) 0, (byte) 0, (byte) 30, (short) 0);
		sync();
		run(4);
		assertArrayEquals(new String[] { "Me", Texts.infoTitle }, titles());
		FarmData d = GameData.getFarmData(102);
		assertEquals("[" + Texts.progressLabel + "30%, " + d.description + ", " + Texts.detailLabels[2] + ": 5]", lines(0, 0));
		// Choosing the cell asks first; the first message item then sends request 7 with bytes 1
		// and 1 and the id 102.
		choose(0, 0);
		assertEquals(Texts.actionPrompts[1], message());
		((MenuItem) ((Vector) get(GameCanvas.messageBox, "items")).elementAt(0)).action.execute();
		GameCanvas.messageBox = null;
		DataInputStream in = FakeServer.next(7);
		assertEquals(1, in.readByte());
		assertEquals(1, in.readByte());
		assertEquals(102, in.readShort());
		paint(2);
	}

	@Test
	public void primaryMenuShopAndPanelEntriesDescribeAndConfirm() throws Exception {
		run(1);
		assertEquals(1, FakeServer.next(6).readByte());
		FakeServer.send(-68, (byte) 0, 4);
		FakeServer.send(51, 7, "Me", (byte) 0, (short) 0, (short) 0, (byte) 0, (byte) 0, (short) 0);
		FakeServer.send(60, (byte) 3, (byte) 102, (byte) 103, (byte) 105);
		sync();
		assertNull(GameCanvas.messageBox);
		assertEquals(3, titles().length);
		FarmData d = GameData.getFarmData(103);
		assertEquals("[" + d.name + ", " + GameCanvas.formatPrice(200, 0, false) + ", " + Texts.levelLabel + "4]", lines(0, 1));
		assertEquals("[" + d.name + "]", lines(1, 1));
		paint(3);
		// Tab 0 asks to confirm a purchase, tab 1 only shows the name, and tab 2 sends request 2
		// with 105, the third pushed id.
		choose(0, 1);
		assertEquals(Texts.buyConfirm, message());
		GameCanvas.messageBox = null;
		choose(1, 1);
		assertEquals(d.name, message());
		GameCanvas.messageBox = null;
		choose(2, 0);
		assertEquals(105, FakeServer.next(2).readByte());
	}

	@Test
	public void bagAndTargetListsDescribeSlotsAndSendNoticeOrTrade() throws Exception {
		FakeServer.send(55, (byte) 2, (short) 0, 1, (short) 102, 3);
		sync();
		run(5);
		assertEquals(Texts.bagTitle, titles()[0]);
		assertEquals("[" + Texts.slotName + Texts.slotNames[1] + ", " + Texts.labelPrefix + GameData.getFarmData(102).name
				+ Texts.labelSuffix + ", " + Texts.countPrefix + GameMidlet.player.count + "]", lines(0, 3));
		paint(1);
		choose(0, 1);
		assertTrue(message().startsWith(GameData.getFarmData(102).name + " (3)"));
		GameCanvas.messageBox = null;
		Icons.target = bob;
		// With bob targeted, choosing in the use list sends request 3 with 102. Choosing in the
		// trade list sends request 4 with bob's id 8, item 0 and count 1.
		run(9);
		assertEquals(Texts.useLabel, titles()[0]);
		choose(0, 0);
		assertEquals(102, FakeServer.next(3).readShort());
		run(12);
		assertEquals(Texts.tradeLabel, titles()[0]);
		assertTrue(lines(0, 0).contains(Texts.statLabels[0] + ((SpriteFrame) GameData.getFarmData(0)).dx));
		choose(0, 0);
		DataInputStream in = FakeServer.next(4);
		assertEquals(8, in.readInt());
		assertEquals(0, in.readShort());
		assertEquals(1, in.readByte());
	}
}
