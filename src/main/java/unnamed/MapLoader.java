package unnamed;

import main.GameCanvas;

/**
 * Loads a map outside the farm (map 25 when the farm is left) and shows it on the farm screen,
 * which draws every map. Map resources are numbered map id + 1, as enterFarm loads the farm;
 * outside the farm the map is not widened.
 */
final class MapLoader {
	private static MapLoader instance;

	static MapLoader getInstance() {
		return instance == null ? (instance = new MapLoader()) : instance;
	}

	void load(int mapId, int entry) {
		GameCanvas.loadState = 0;
		// Cleared first so nothing from the previous map stays drawn.
		GameMap.objects.removeAllElements();
		try {
			GameCanvas.mapView.setMap(mapId + 1);
			FarmScreen.fieldWidth = FieldLayout.baseWidth;
			FarmScreen.penWidth = PenLayout.baseWidth;
			GameCanvas.mapView.load(null, mapId + 1, false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		GameCanvas.loadState = 1;
		GameCanvas.closePopup();
		FarmScreen.getInstance().show();
	}
}
