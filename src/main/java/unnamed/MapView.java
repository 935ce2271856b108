package unnamed;

/**
 * The map the canvas shows (GameCanvas.mapView): the one map of GameMap, seen through its loading,
 * stepping, scrolling and drawing.
 */
public final class MapView extends GameMap {
}
