/*
 * Client side of the game protocol. Each outgoing method opens a packet with its command number,
 * writes its fields in a fixed order and flushes; all of them are synchronized on this instance,
 * so two threads cannot mix their fields in one packet. handlePacket decodes replies 100 to 115. A
 * login success stores the player and friends and installs PacketHandler, a failure keeps its
 * message, and both then queue run on the display thread. run either shows a confirm dialog or
 * records the player id and requests the player's farm. If decoding throws, the exception is
 * printed and the rest of that packet is skipped.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import main.GameCanvas;
import main.GameMidlet;

public final class Network extends PacketWriter implements Listener, Runnable {
	private static Network instance;
	/**
	 * Message from a failed login, or null after a success; run reads it on the display thread.
	 */
	private String loginFailure;

	public static Network getInstance() {
		return instance == null ? (instance = new Network()) : instance;
	}

	public final synchronized void login(String name, String password, String version) {
		open((byte) 1);
		writeString(name);
		writeString(password);
		writeString(version);
		flush();
	}

	public final synchronized void select(byte option) {
		open((byte) 2);
		writeByte(option);
		flush();
	}

	public final synchronized void sendNotify(int id, int value) {
		open((byte) 3);
		writeShort(id);
		writeByte(value);
		flush();
	}

	public final synchronized void sendTrade(int targetId, int itemId, int count) {
		open((byte) 4);
		writeInt(targetId);
		writeShort(itemId);
		writeByte(count);
		flush();
	}

	public final synchronized void requestInfo(int plotId) {
		open((byte) 5);
		writeInt(plotId);
		flush();
	}

	public final synchronized void openPanel(byte kind) {
		open((byte) 6);
		writeByte(kind);
		flush();
	}

	public final synchronized void sendTask(byte option, byte quantity, short itemId) {
		open((byte) 7);
		writeByte(option);
		writeByte(quantity);
		writeShort(itemId);
		flush();
	}

	public final synchronized void requestFarm(int farmId) {
		open((byte) 10);
		writeInt(farmId);
		flush();
	}

	public final synchronized void sendUseItem(int farmId, int target, int itemId) {
		open((byte) 11);
		writeInt(farmId);
		writeInt(target);
		writeShort(itemId);
		flush();
	}

	public final synchronized void sendPlant(int farmId, int plotIndex, int seedId) {
		open((byte) 12);
		writeInt(farmId);
		writeByte(plotIndex);
		writeShort(seedId);
		flush();
	}

	public final synchronized void sendHarvest(int farmId, int plotIndex) {
		open((byte) 13);
		writeInt(farmId);
		writeByte(plotIndex);
		flush();
	}

	public final synchronized void sendCollect(int farmId, int animalId) {
		open((byte) 14);
		writeInt(farmId);
		writeInt(animalId);
		flush();
	}

	public final synchronized void sendSellAnimal(int farmId, int animalId) {
		open((byte) 15);
		writeInt(farmId);
		writeInt(animalId);
		flush();
	}

	public final synchronized void sendPayLand(int farmId, int currency) {
		open((byte) 16);
		writeInt(farmId);
		writeByte(currency);
		flush();
	}

	public final synchronized void sendBuyLand(int farmId) {
		open((byte) 17);
		writeInt(farmId);
		flush();
	}

	public final synchronized void sendCommand(int farmId, byte command) {
		open((byte) 18);
		writeInt(farmId);
		writeByte(command);
		flush();
	}

	public final synchronized void sendBuyItem(short itemId, byte count, int currency) {
		open((byte) 19);
		writeShort(itemId);
		writeByte(count);
		writeByte(currency);
		flush();
	}

	public final synchronized void sendBuyAnimal(Offer offer, int currency) {
		open((byte) 20);
		writeShort(offer.id);
		writeByte(currency);
		flush();
	}

	public final synchronized void sendSell(int farmId, short itemId) {
		open((byte) 21);
		writeInt(farmId);
		writeShort(itemId);
		flush();
	}

	public final synchronized void joinGame(byte target) {
		open((byte) 40);
		writeByte(target);
		flush();
	}

	public final synchronized void sendMove(byte from, byte to) {
		open((byte) 41);
		writeByte(from);
		writeByte(to);
		flush();
	}

	public final void handlePacket(Packet packet) {
		try {
			DataInputStream in = packet.input();
			switch (packet.command) {
			case 100:
				Character player = new Character();
				player.id = in.readInt();
				player.displayName = in.readUTF();
				// A signed byte count comes first, followed by that many ints.
				player.currencies = new int[in.readByte()];
				for (int i = 0; i < player.currencies.length; i++) {
					player.currencies[i] = in.readInt();
				}
				Friends.list.removeAllElements();
				// The friends list is replaced, not merged, and each friend's id also serves as
				// its account id.
				for (int n = in.readByte(); n > 0; n--) {
					Character friend = new Character();
					friend.id = friend.accountId = in.readInt();
					friend.displayName = in.readUTF();
					Friends.list.addElement(friend);
				}
				GameMidlet.player = player;
				GameMidlet.plot.id = player.id;
				GameMidlet.plot.setName(player.displayName);
				PacketHandler.install();
				this.loginFailure = null;
				// callSerially defers run until the display thread is free, so the dialog or farm
				// request happens after this packet has been decoded.
				Display.getDisplay(GameMidlet.instance).callSerially(this);
				break;
			case 101:
				this.loginFailure = in.readUTF();
				Display.getDisplay(GameMidlet.instance).callSerially(this);
				break;
			case 102:
				FarmScreen.loadAssets();
				// Four item lists follow one another in the stream; arguments are evaluated left
				// to right, so they are read in stream order.
				FarmScreen.loadFarmData(readItems(in), readItems(in), readItems(in), readItems(in));
				break;
			case 103:
				enterFarm(in);
				break;
			case 104:
				try {
					int index = in.readByte();
					Plot plot = (Plot) FarmScreen.plots.elementAt(index);
					// The old health is kept before readPlot overwrites it, so the floating text
					// can show the change.
					int health = plot.health;
					readPlot(in, plot);
					FarmScreen.showFloatText(health, plot.health, plot, null);
					// The plot is redrawn only while map id 24 or 53 is shown; the stock update
					// after it is still read, so the stream stays aligned.
					if (GameMap.mapId == 24 || GameMap.mapId == 53) {
						FarmScreen.getInstance().updatePlot(index);
					}
					setStock(in.readShort(), in.readInt());
				} finally {
					// busy is cleared even when decoding fails part way.
					FertilizeTask.busy = false;
				}
				break;
			case 105:
				int plotIndex = in.readByte();
				short seedId = in.readShort();
				// A seed id of -1 plants nothing.
				if (seedId != -1) {
					FarmScreen.getInstance().plantCrop(plotIndex, seedId);
				}
				break;
			case 106:
				plotIndex = in.readByte();
				FarmScreen.addHarvest(plotIndex, in.readInt());
				break;
			case 107:
				int animalId = in.readInt();
				FarmScreen.collectProduce(animalId, in.readInt());
				break;
			case 108:
				animalId = in.readInt();
				FarmScreen.removeSoldAnimal(animalId, in.readInt());
				break;
			case 109:
				ItemData item = new ItemData();
				item.id = in.readShort();
				item.count = in.readInt();
				int balance = in.readInt();
				FarmScreen.addItem(item, balance, in.readByte());
				break;
			case 110:
				int amount = in.readInt();
				int coins = in.readInt();
				FarmScreen.getInstance().onItemSold(amount, coins, in.readShort());
				break;
			case 111:
				int farmId = in.readInt();
				amount = in.readInt();
				byte currency = in.readByte();
				FertilizeTask.busy = false; // a refused purchase ends a fertilize run's wait
				GameCanvas.closeWaiting();
				FarmScreen.setStatusMessage(farmId, amount, currency, in.readUTF());
				break;
			case 112:
				GameCanvas.closeWaiting();
				FarmScreen.showDialog(in.readUTF());
				break;
			case 113:
				byte command = in.readByte();
				FarmScreen.getInstance().showText(command, in.readUTF());
				break;
			case 114:
				FarmScreen.refreshFarm(in.readInt());
				break;
			case 115:
				try {
					FarmAnimal animal = FarmScreen.findAnimal(in.readInt());
					// The animal record is read whether or not a shown animal matches, so the
					// stock fields after it stay aligned.
					FarmAnimal fresh = readAnimal(in);
					if (animal != null) {
						int health = animal.health;
						copyAnimal(fresh, animal);
						FarmScreen.showFloatText(health, animal.health, null, animal);
					}
					setStock(in.readShort(), in.readInt());
				} finally {
					FertilizeTask.busy = false;
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void run() {
		GameCanvas.closeWaiting();
		if (this.loginFailure != null) {
			// The failure message and a question built from the account menu text are shown
			// together in one confirm dialog.
			GameCanvas.showConfirmDialog(this.loginFailure + "\n" + Texts.accountMenu[0] + "?", new CloseAction(Profile.slot));
			return;
		}
		Account.getInstance().setPlayerId(GameMidlet.player.id);
		requestFarm(GameMidlet.player.id);
	}

	private static Vector readItems(DataInputStream in) throws IOException {
		Vector items = new Vector();
		// A count byte of zero or below gives an empty vector.
		for (int n = in.readByte(); n > 0; n--) {
			ItemData item = new ItemData();
			item.id = in.readShort();
			item.count = in.readInt();
			items.addElement(item);
		}
		return items;
	}

	/**
	 * The field order must match the stream: short crop, int age, byte health, byte pick state,
	 * then water, weed and bug flags.
	 */
	private static void readPlot(DataInputStream in, Plot plot) throws IOException {
		plot.cropId = in.readShort();
		plot.age = in.readInt();
		plot.health = in.readByte();
		plot.pickState = in.readByte();
		plot.needsWater = in.readBoolean();
		plot.hasWeeds = in.readBoolean();
		plot.hasBugs = in.readBoolean();
	}

	private static FarmAnimal readAnimal(DataInputStream in) throws IOException {
		int id = in.readInt();
		short defId = in.readShort();
		// Definitions of kind 2 produce a PenAnimal; any other kind produces a plain FarmAnimal.
		FarmAnimal animal = GameData.getAnimalDef(defId).kind == 2 ? new PenAnimal() : new FarmAnimal();
		animal.id = id;
		animal.defId = defId;
		animal.age = in.readInt();
		animal.health = in.readByte();
		animal.productCount = in.readByte();
		animal.needs[0] = in.readBoolean();
		animal.needs[1] = in.readBoolean();
		animal.dirty = in.readBoolean();
		return animal;
	}

	/**
	 * Copies only the changing state; the target keeps its own id and defId.
	 */
	private static void copyAnimal(FarmAnimal from, FarmAnimal to) {
		to.age = from.age;
		to.health = from.health;
		to.productCount = from.productCount;
		to.needs[0] = from.needs[0];
		to.needs[1] = from.needs[1];
		to.dirty = from.dirty;
	}

	/**
	 * Unknown item ids are ignored, and a count of zero or less removes the stock entry.
	 */
	private static void setStock(short itemId, int count) {
		ItemData stock = ItemData.find(FarmScreen.storage, itemId);
		if (stock == null) {
			return;
		}
		stock.count = count;
		if (count <= 0) {
			FarmScreen.storage.removeElement(stock);
		}
	}

	private static void enterFarm(DataInputStream in) throws IOException {
		int farmId = in.readInt();
		// When the same farm is received again, its existing plot objects are reused and refilled
		// so references held elsewhere stay valid; plot ids are set to their list index.
		boolean same = farmId == FarmScreen.farmId && FarmScreen.plots != null;
		Vector plots = new Vector();
		for (int i = 0, n = in.readByte(); i < n; i++) {
			Plot plot = same && i < FarmScreen.plots.size() ? (Plot) FarmScreen.plots.elementAt(i) : new Plot();
			plot.id = i;
			readPlot(in, plot);
			plots.addElement(plot);
		}
		Vector animals = new Vector();
		for (int n = in.readByte(); n > 0; n--) {
			animals.addElement(readAnimal(in));
		}
		byte penExtra = in.readByte();
		byte fieldExtra = in.readByte();
		boolean onFarm = GameMap.mapId == 24 || GameMap.mapId == 53;
		// Entities placed earlier are kept only when the same farm is reloaded on a farm map;
		// otherwise all of them are taken off the map.
		if (!same || !onFarm) {
			for (int i = 0; i < FarmScreen.placedCrops.size(); i++) {
				GameMap.entities.removeElement(FarmScreen.placedCrops.elementAt(i));
			}
			FarmScreen.placedCrops.removeAllElements();
		}
		if (onFarm) {
			// Animals already on screen are updated in place, and new ones are added to the map
			// and prepared.
			for (int i = 0; i < animals.size(); i++) {
				FarmAnimal animal = (FarmAnimal) animals.elementAt(i);
				FarmAnimal shown = FarmScreen.findAnimal(animal.id);
				if (shown != null) {
					copyAnimal(animal, shown);
				} else {
					FarmScreen.placedCrops.addElement(animal);
					FarmScreen.updateAnimalStates();
					animal.prepare();
					GameMap.entities.addElement(animal);
				}
			}
		}
		// Any farm other than the player's own counts as a visit.
		VisitState.visiting = farmId != GameMidlet.player.id;
		FarmScreen.loadAssets();
		FarmScreen.getInstance().enterFarm(farmId, plots, animals, penExtra, fieldExtra);
	}
}
