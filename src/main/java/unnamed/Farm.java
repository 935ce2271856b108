/*
 * Handles farm updates from outside: plot types and scores, removed plots, result messages and
 * plot images. A lazy singleton holds the decoded images keyed by id.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class Farm {
	private static Farm instance;
	final Hashtable images = new Hashtable();

	public static Farm getInstance() {
		return instance == null ? (instance = new Farm()) : instance;
	}

	public final void updateFarm(int farmId) {
		// Refreshes only when the id is the farm being viewed and the map id is one of the two
		// listed.
		if (farmId == FarmScreen.farmId && (GameMap.mapId == 24 || GameMap.mapId == 53)) {
			FarmScreen.refreshFarm(farmId);
		}
	}

	public final void setPlotType(int plotId, short type) {
		Plot plot = GameMap.findPlot(plotId);
		if (plot != null) {
			plot.type = type;
		}
	}

	public final void removeFarm(int id) {
		Plot plot = GameMap.findPlot(id);
		if (plot != null) {
			// A removed plot leaves the map's objects but is kept in FarmCache.plots, which is
			// created on first use.
			GameMap.objects.removeElement(plot);
			if (FarmCache.plots == null) {
				FarmCache.plots = new Vector();
			}
			FarmCache.plots.addElement(plot);
		}
	}

	public final void handleResult(boolean ok, String text) {
		// When the text has "://" after its first character, the part after its last space becomes
		// the action's argument.
		GameCanvas.showMessage(ok ? Texts.done : text, text.indexOf("://") > 0 ? new OpenUrlAction2(text.substring(text.lastIndexOf(' ') + 1)) : null);
	}

	public final void setImages(int id, short kind, short score, byte[][] data) {
		Image[] pictures = new Image[data.length];
		for (int i = 0; i < data.length; i++) {
			// Each byte array is decoded as a whole image, and all of them are stored under one
			// id.
			pictures[i] = Image.createImage(data[i], 0, data[i].length);
		}
		this.images.put(new Integer(id), pictures);
		Plot plot = GameMap.findPlot(id);
		if (plot != null) {
			plot.setPoints(score);
		}
	}

	public final void clear() {
		this.images.clear();
		// Drops both the images and the cached removed plots.
		FarmCache.plots = null;
	}
}
