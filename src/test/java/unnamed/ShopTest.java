/*
 * Walks the shop and sell panels of Canvas2: the info lines for entries, the amount box, the
 * purchase price choices, and the requests and pushes of buying and selling. Along the way it
 * checks inventory, storage and balances. The helpers select and describe an entry, type an
 * amount, read a message item and ask for a purchase.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AnimalsTest.*;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.*;

import org.junit.*;

import main.*;

public class ShopTest {
	@AfterClass
	public static void leave() throws Exception {
		AnimalsTest.leave();
	}

	/**
	 * Selects the tab and index, calls onSelect on every item of that tab, and returns the first
	 * line then held in the static info vector.
	 */
	static String info(int tab, int i) throws Exception {
		ui(() -> {
			Canvas2.getInstance().selectTab(tab);
			Canvas2.selectedIndex = i;
			for (Object m : ((Vector[]) get(Canvas2.instance, "tabs"))[tab])
				((MenuItem) m).onSelect();
		});
		return (String) ((Vector) get(Canvas2.class, "info")).elementAt(0);
	}

	/**
	 * Fires action 1, waits for the TextBox to be current, types n and confirms by passing an OK
	 * command straight to commandAction.
	 */
	static void amount(String n) throws Exception {
		ui(() -> Canvas2.instance.onAction(1));
		until(() -> Display.getDisplay(GameMidlet.instance).getCurrent() instanceof TextBox);
		((TextBox) get(Canvas2.class, "amountBox")).setString(n);
		Canvas2.instance.commandAction(new Command("", Command.OK, 1), null);
	}

	static String label(int i) {
		return ((MenuItem) ((Vector) get(GameCanvas.messageBox, "items")).elementAt(i)).label;
	}

	@Test
	public void shopTabsShowInfoAndBuyingAsksAnAmountThenCoinsOrGems() throws Exception {
		enter(7, new int[0]);
		ui(() -> {
			s.onAction(1);
			GameCanvas.closePopup();
			popup(3).action.execute();
		});
		assertSame(Canvas2.instance, GameCanvas.currentScreen);
		assertEquals(3, ((String[]) get(Canvas2.instance, "titles")).length);
		// Key 6 moves to seed 1, whose info line shows 12 units.
		ui(() -> GameCanvas.keys[6] = true);
		ui(() -> {
		});
		assertEquals(GameData.seeds[1].name + "(12" + Texts.unitSuffix + ")", ((Vector) get(Canvas2.class, "info")).elementAt(0));
		// Amounts 0 and 200 are both turned back with the same message. An amount of 4 gives a
		// choice priced 32 coins, 8 for each seed.
		amount("0");
		assertEquals(Texts.buySeeds[1], message());
		GameCanvas.messageBox = null;
		amount("200");
		assertEquals(Texts.buySeeds[1], message());
		GameCanvas.messageBox = null;
		amount("4");
		message();
		assertEquals("32" + Texts.coinUnit, label(0));
		// Key 5 takes the first choice and sends request 19 with id 1, count 4 and byte 1; the
		// reply adds four seeds and sets currency 1 to 468.
		ui(() -> GameCanvas.keys[5] = true);
		DataInputStream in = FakeServer.next(19);
		assertEquals(1, in.readShort());
		assertEquals(4, in.readByte());
		assertEquals(1, in.readByte());
		FakeServer.send(109, (short) 1, 4, 468, (byte) 1);
		sync();
		assertEquals(4, ItemData.find(FarmScreen.getInventory(), 1).count);
		assertEquals(GameData.seeds[1].name, ItemData.find(FarmScreen.getInventory(), 1).name);
		assertEquals(468, GameMidlet.player.currencies[1]);
	}

	@Test
	public void onlyTheOwnerSellsAndASoldStackLeavesTheRebuiltList() throws Exception {
		// Entered as 8, selling is refused. As 7, the first entry asks to confirm, and key 5 sends
		// request 21 with farm id 7 and item 50.
		enter(8, new int[0]);
		s.openSellMenu();
		assertEquals(Texts.notOwnerMessage, message());
		enter(7, new int[0]);
		ui(() -> s.openSellMenu());
		ui(() -> Canvas2.instance.onAction(1));
		assertEquals(Texts.itemConfirmMessage, message());
		ui(() -> GameCanvas.keys[5] = true);
		DataInputStream in = FakeServer.next(21);
		assertEquals(7, in.readInt());
		assertEquals(50, in.readShort());
		// After the reply for item 50 the tab keeps a single UnitSlotAction; the reply for 121
		// empties the tab and takes 121 out of the reserve.
		FakeServer.send(110, 1, 510, (short) 50);
		sync();
		assertEquals(Texts.consumedPrefix + 1 + Texts.consumedSuffix, message());
		assertTrue(FarmScreen.itemsForSale.isEmpty());
		Vector sell = ((Vector[]) get(Canvas2.instance, "tabs"))[0];
		assertEquals(1, sell.size());
		assertTrue(sell.elementAt(0) instanceof UnitSlotAction);
		assertEquals(510, GameMidlet.player.currencies[1]);
		FakeServer.send(110, 2, 530, (short) 121);
		until(() -> ((Vector[]) get(Canvas2.instance, "tabs"))[0].isEmpty());
		assertNull(ItemData.find((Vector) get(FarmScreen.class, "reserve"), 121));
	}

	@Test
	public void infoLinesFollowEachEntrysOffsetInItsTab() throws Exception {
		enter(7, new int[0]);
		ui(() -> s.openShopMenu());
		// Tab 0 lists the seeds first, so index seeds.length + 1 is animal def 1.
		assertEquals(((AnimalDef) GameData.animalDefs.elementAt(1)).name, info(0, GameData.seeds.length + 1));
		assertEquals(FarmScreen.findItemDef(113).name, info(1, 2));
		assertEquals(FarmScreen.findItemDef(121).name, info(2, 1));
		ui(() -> s.openSellMenu());
		assertEquals(Texts.namePrefix + GameData.seeds[0].name, info(1, 0));
		assertEquals(FarmScreen.findItemDef(120).name, info(1, 2));
	}

	/**
	 * With amount 3 stored, requestPurchase shows the coin and gem prices for three and clears the
	 * amount.
	 */
	static String prices(int id, int category) throws Exception {
		set(Canvas2.class, "amount", 3);
		Canvas2.waiting = true;
		GameCanvas.messageBox = null;
		FarmScreen.requestPurchase(s, id, category);
		assertFalse(Canvas2.hasAmount());
		return label(0) + "|" + label(1);
	}

	@Test
	public void purchasePricesAreUnitPricesTimesTheAmountPerCategory() throws Exception {
		enter(7, new int[0]);
		// Each label is the unit price times 3: 25 coins or 1 gem for id 3, 120 coins or 1 gem for
		// 102, and no coins but 2 gems for 114.
		assertEquals("75" + Texts.coinUnit + "|3" + Texts.gemUnit, prices(3, 0));
		assertEquals("360" + Texts.coinUnit + "|3" + Texts.gemUnit, prices(102, 2));
		assertEquals("0" + Texts.coinUnit + "|6" + Texts.gemUnit, prices(114, 4));
		((MenuItem) ((Vector) get(GameCanvas.messageBox, "items")).elementAt(1)).action.execute();
		// Running the gem choice for 114 sends request 19 with count 3 and byte 2.
		DataInputStream in = FakeServer.next(19);
		assertEquals(114, in.readShort());
		assertEquals(3, in.readByte());
		assertEquals(2, in.readByte());
		GameCanvas.messageBox = null;
	}

	@Test
	public void boughtGoodsMergeIntoTheirStockAndOtherIdsOnlySetTheBalance() throws Exception {
		enter(7, new int[0]);
		// Ids 118 and 0 each get 2 more: 118 ends at 7 in storage and 0 at 5 in the inventory. 116
		// enters storage under its item name, and the balance is the last one sent, 380.
		FakeServer.send(109, (short) 118, 2, 400, (byte) 1);
		FakeServer.send(109, (short) 0, 2, 400, (byte) 1);
		FakeServer.send(109, (short) 116, 1, 390, (byte) 1);
		short[] sold = new short[128];
		int n = 0;
		for (short id = 1; id < 128; id++)
			if (GameData.getFarmData(id) != null && GameData.getFarmData(id).prices[0] + GameData.getFarmData(id).prices[1] > 0)
				FakeServer.send(109, sold[n++] = id, 4, 380, (byte) 1);
		sync();
		assertEquals(7, ItemData.find(FarmScreen.storage, 118).count);
		assertEquals(5, ItemData.find(FarmScreen.getInventory(), 0).count);
		assertEquals(FarmScreen.findItemDef(116).name, ItemData.find(FarmScreen.storage, 116).name);
		// what the grid shop sells (farm data with a price) is only paid for: its id names no seed or item
		assertTrue(n > 0);
		for (int i = 0; i < n; i++) {
			assertNull(ItemData.find(FarmScreen.storage, sold[i]));
			assertNull(ItemData.find(FarmScreen.getInventory(), sold[i]));
		}
		assertEquals(380, GameMidlet.player.currencies[1]);
	}
}
