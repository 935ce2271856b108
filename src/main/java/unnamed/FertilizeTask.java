package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class FertilizeTask implements Action, Runnable {
	private int itemId;
	/**
	 * Static, so only one run is active across all instances and items.
	 */
	private static boolean running = false;
	/**
	 * volatile because the run thread polls it while another thread clears it.
	 */
	public static volatile boolean busy = false;
	
	public FertilizeTask(int itemId) {
		this.itemId = itemId;
	}
	
	public final void execute() {
		// -1 opens a choice of the stored items with ids 111 to 115
		if(this.itemId == -1) {
			Vector items = FarmScreen.storage;
			Vector entries = new Vector();

			for(int index = 0; index < items.size(); ++index) {
				ItemData data;
				if((data = (ItemData)items.elementAt(index)).id >= 111 && data.id <= 115) {
					ItemDef def = FarmScreen.findItemDef(data.id);
					// The label shows the stored count, e.g. 3 shows as "name(3)".
					entries.addElement(new ItemEntry(def.name + "(" + data.count + ")", new FertilizeTask(data.id), def));
				}
			}

			if(entries.size() > 0) {
				ChoiceMenu.show(entries);
			} else {
				GameCanvas.showMessage(Texts.fertilizeMessages[0]);
			}
		} else {
			// A request is ignored while a run is in progress.
			if(!running) {
				running = true;
				(new Thread(this)).start();
			}

		}
	}

	public final void run() {
		boolean used = false;
		GameCanvas.showMessage(Texts.fertilizeMessages[1]);
		int farmId = FarmScreen.farmId;

		// The loop index is the tile index sent to the server. The label lets a failed purchase
		// leave both loops.
		tiles: for(int index = 0; index < FarmScreen.plots.size(); ++index) {
			Plot tile = (Plot)FarmScreen.plots.elementAt(index);
			// Ids up to 112 are applied repeatedly until the tile's health reaches 100. Higher
			// ids are applied at most once per tile.
			if(this.itemId <= 112) {
				// keep applying the item until the tile's health reaches 100
				while(tile.health < 100) {
					// When out of stock, it buys one and polls every 20 ms until the count turns
					// positive, then loops again. A refused purchase (status 111) ends the run.
					if(ServerCommandAction.findValue(this.itemId) <= 0) {
						// Set before the request so that an early reply clearing it is not
						// overwritten.
						busy = true;
						new ItemPurchase(this.itemId).execute();

						while(busy && ServerCommandAction.findValue(this.itemId) <= 0) {
							Util.sleep(20);
						}
						if(ServerCommandAction.findValue(this.itemId) <= 0)
							break tiles;
					} else {
						busy = true;
						Network.getInstance().sendUseItem(farmId, index, this.itemId);
						used = true;

						// Waits until busy is cleared before using the item again.
						while(busy) {
							Util.sleep(20);
						}
					}
				}
			} else if(ServerCommandAction.findValue(this.itemId) <= 0) {
				busy = true;
				new ItemPurchase(this.itemId).execute();

				while(busy && ServerCommandAction.findValue(this.itemId) <= 0) {
					Util.sleep(20);
				}
				if(ServerCommandAction.findValue(this.itemId) <= 0)
					break tiles;
				--index; // the same tile again, now with the bought one
			} else {
				busy = true;
				Network.getInstance().sendUseItem(farmId, index, this.itemId);
				used = true;

				while(busy) {
					Util.sleep(20);
				}
			}
		}

		// The final message depends only on whether any item was sent.
		if(used) {
			GameCanvas.showMessage(Texts.fertilizeMessages[3]);
		} else {
			GameCanvas.showMessage(Texts.fertilizeMessages[4]);
		}

		// Cleared last so that a new run can start.
		running = false;
	}
}
