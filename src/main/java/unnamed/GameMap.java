/*
 * Holds the current map: tiles, markers, layout values and the object, entity and effect lists,
 * all as static state shared with the farm screen. setMap parses "/map/<resource>.txt" into layout
 * keys, sprite offsets and object placements; load then fills the tiles, marks plot cells and
 * places the player and objects, widening x through shiftX on farm maps. Each frame, update ticks
 * everything and picks the nearest entity in front of the player, scroll centres the camera, and
 * paintBackground and paintLayers draw tiles and then y-sorted objects.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public class GameMap {
	public static final int tileSize = 24;
	public static int mapId;
	public static short[] tiles;
	public static int width;
	public static int height;
	/**
	 * One byte per tile, parallel to tiles.
	 */
	public static byte[] markers = new byte[0];
	/**
	 * Objects keep their positions in pixels, except MapSprite, which keeps tile coordinates.
	 */
	public static Vector objects = new Vector();
	public static Vector entities = new Vector();
	public static Vector effects = new Vector();
	public static Entity selectedObject;
	public static Entity focusObject;
	/**
	 * Raw map byte arrays keyed by resource id, kept so a map is read from its resource only once.
	 */
	public static Hashtable map = new Hashtable();
	private static Hashtable layout = new Hashtable();
	private static Hashtable frameData = new Hashtable();
	private static Vector placements = new Vector();

	public static int tileIndexAt(int px, int py) {
		// With width 20, pixel (50, 30) is row 1 and column 2, giving index 22.
		return py / tileSize * width + px / tileSize;
	}

	public static void clearTile(int column, int row) {
		// Runs backwards so removing an element does not skip the next one.
		for (int i = objects.size() - 1; i >= 0; --i) {
			Entity object = (Entity) objects.elementAt(i);
			// MapSprites are compared by tile coordinates and others by their pixel position
			// divided by the tile size.
			boolean onTile = object instanceof MapSprite ? object.x == column && object.y == row
					: object.x / tileSize == column && object.y / tileSize == row;
			// Plots are never removed by clearing a tile.
			if (onTile && !(object instanceof Plot)) {
				objects.removeElementAt(i);
			}
		}
	}

	public static void placeObject(int type, int x, int y) {
		// The pixel position is turned into tile coordinates before it is stored.
		MapSprite sprite = new MapSprite(0, x / tileSize, y / tileSize, 0, (short) type);
		sprite.type = (short) type;
		objects.addElement(sprite);
	}

	public static void sortObjects(Vector list) {
		// An insertion sort by y, so lower objects are drawn later and overlap higher ones; equal
		// y keeps the input order.
		for (int i = 1; i < list.size(); ++i) {
			Object item = list.elementAt(i);
			int j = i;
			while (j > 0 && ((Entity) list.elementAt(j - 1)).y > ((Entity) item).y) {
				list.setElementAt(list.elementAt(j - 1), j);
				--j;
			}
			list.setElementAt(item, j);
		}
	}

	public static InputStream openMapStream(int id) throws IOException {
		Integer key = new Integer(id);
		byte[] data = (byte[]) map.get(key);
		if (data == null) {
			data = GameData.readResource("/map/" + id);
			map.put(key, data);
		}
		return new ByteArrayInputStream(data);
	}

	public static void paintOverlay(Graphics g) {
		// Resets the translation so later drawing uses screen coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
	}

	public static Plot findPlot(int id) {
		for (int i = 0; i < objects.size(); ++i) {
			Object object = objects.elementAt(i);
			if (object instanceof Plot && ((Plot) object).id == id) {
				return (Plot) object;
			}
		}
		return null;
	}

	public static FrameData getFrameData(short id) {
		return (FrameData) frameData.get(new Integer(id));
	}

	public static TilePoint findTile(int code) {
		for (int i = 0; i < tiles.length; ++i) {
			if (tiles[i] == code) {
				// Returns the pixel corner of the first match: with width 20, index 45 gives (120,
				// 48).
				return new TilePoint(i % width * tileSize, i / width * tileSize);
			}
		}
		// With no match, the farm's top-left corner is returned.
		return FarmScreen.farmTopLeft;
	}

	public final void setMap(int resource) {
		String[] lines = GameData.split(new String(readLayout(resource)), '\n');
		layout = new Hashtable();
		frameData = new Hashtable();
		placements = new Vector();
		for (int i = 0; i < lines.length; ++i) {
			// Each line is a keyword followed by space-separated integers.
			String[] f = GameData.split(lines[i].trim(), ' ');
			int[] values = new int[f.length - 1];
			for (int j = 0; j < values.length; ++j) {
				values[j] = Integer.parseInt(f[j + 1]);
			}
			if (f[0].equals("object")) {
				placements.addElement(values);
			} else if (f[0].equals("sprite")) {
				FrameData data = new FrameData();
				data.frameId = (short) values[1];
				data.offsetX = (short) values[2];
				data.offsetY = (short) values[3];
				frameData.put(new Integer(values[0]), data);
			} else {
				// Any other keyword is stored as an int array under its name, read later by value.
				layout.put(f[0], values);
			}
		}
		// mapId is one less than the resource number.
		mapId = resource - 1;
		// Every layout must have a "size" line, or value throws.
		width = value("size", 0);
		height = value("size", 1);
		tiles = new short[width * height];
		markers = new byte[width * height];
		// Entities, effects and selections are cleared, but the objects list is left as is.
		entities.removeAllElements();
		effects.removeAllElements();
		selectedObject = null;
		focusObject = null;
		// Farm maps must also have "widths", which sets the base widths that shiftX compares
		// against.
		if (layout.containsKey("farm")) {
			FarmScreen.farmTopLeft = new TilePoint(value("farm", 0), value("farm", 1));
			FarmScreen.farmBottomRight = new TilePoint(value("farm", 2), value("farm", 3));
			FieldLayout.baseWidth = value("widths", 0);
			PenLayout.baseWidth = value("widths", 1);
		}
	}

	public final void load(Object tileData, int resource, boolean keepTiles) throws IOException {
		if (tileData != null) {
			// Given tile data wins; otherwise keepTiles keeps the current array.
			tiles = (short[]) tileData;
		} else if (!keepTiles) {
			InputStream in = openMapStream(resource);
			// The stream holds one unsigned byte per tile, so codes range 0..255.
			tiles = new short[in.available()];
			for (int i = 0; i < tiles.length; ++i) {
				tiles[i] = (short) in.read();
			}
		}
		markers = new byte[tiles.length];
		if (layout.containsKey("plots")) {
			int[] origins = (int[]) layout.get("plots");
			// "plots" holds column and row pairs; only the column is shifted, through pixels and
			// back to a column.
			for (int i = 0; i < origins.length / 2; ++i) {
				TilePoint origin = new TilePoint(shiftX(origins[2 * i] * tileSize) / tileSize, origins[2 * i + 1]);
				FarmScreen.getInstance().plotOrigins[i] = origin;
				for (int j = 0; j < value("group", 0) * value("group", 1); ++j) {
					// Marks a grid of group[0] by group[1] cells from the origin: with group 3 2,
					// j from 0 to 5 covers rows origin.y..+1 and columns origin.x..+2.
					markers[(origin.y + j / value("group", 0)) * width + origin.x + j % value("group", 0)] = 51;
				}
			}
			FarmScreen.homePos = new TilePoint(shiftX(value("home", 0)), value("home", 1));
			CoopLayout.slotOrigin = new TilePoint(shiftX(value("coop", 0)), value("coop", 1));
			PenLayout.slotOrigin = new TilePoint(shiftX(value("pen", 0)), value("pen", 1));
		}
		// The shifted start x is pulled back by the extra pen width in pixels.
		GameMidlet.player.x = shiftX(value("start", 0)) - (FarmScreen.penWidth - PenLayout.baseWidth) * tileSize;
		GameMidlet.player.y = value("start", 1);
		// The target matches the position so the player does not walk off at once.
		GameMidlet.player.targetX = GameMidlet.player.x;
		GameMidlet.player.targetY = GameMidlet.player.y;
		for (int i = 0; i < placements.size(); ++i) {
			int[] object = (int[]) placements.elementAt(i);
			placeObject(object[0], shiftX(object[1]), object[2]);
		}
		// Centres the camera on the new player position.
		scroll();
	}

	private static int shiftX(int px) {
		// Only farm maps are shifted.
		if (!layout.containsKey("farm")) {
			return px;
		}
		int column = px / tileSize;
		int fieldColumn = FarmScreen.farmTopLeft.x / tileSize;
		int penColumn = FarmScreen.farmBottomRight.x / tileSize + 2;
		// Columns right of the field's left column move by the extra field width, and those right
		// of the pen column (the farm's right column plus 2) also move by the extra pen width:
		// field columns 6 vs base 4, pen 5 vs base 3, and px 360 (column 15) becomes 456.
		int columns = (column > fieldColumn ? FarmScreen.fieldWidth - FieldLayout.baseWidth : 0)
				+ (column > penColumn ? FarmScreen.penWidth - PenLayout.baseWidth : 0);
		return px + columns * tileSize;
	}

	private static int value(String key, int index) {
		// Throws when the key is missing or the index is out of range.
		return ((int[]) layout.get(key))[index];
	}

	private static byte[] readLayout(int resource) {
		try {
			return GameData.readResource("/map/" + resource + ".txt");
		} catch (IOException e) {
			e.printStackTrace();
			// A missing layout gives an empty file, which leaves only one empty line.
			return new byte[0];
		}
	}

	public final void update() {
		GameMidlet.player.tick();
		for (int i = 0; i < entities.size(); ++i) {
			((Entity) entities.elementAt(i)).tick();
		}
		for (int i = 0; i < objects.size(); ++i) {
			((Entity) objects.elementAt(i)).tick();
		}
		// Effects run backwards with a bound check, since a tick can shrink the list.
		for (int i = effects.size() - 1; i >= 0; --i) {
			if (i < effects.size()) {
				((Entity) effects.elementAt(i)).tick();
			}
		}
		// While the popup is open, the selection is frozen.
		if (GameCanvas.popup.visible)
			return; // the popup acts on the object it was opened for
		// The point tested is 16 pixels in front of the player on the side it faces.
		int frontX = GameMidlet.player.x + (GameMidlet.player.facing == Entity.FACING_LEFT ? -16 : 16);
		int best = 20;
		selectedObject = null;
		for (int i = 0; i < entities.size(); ++i) {
			Entity entity = (Entity) entities.elementAt(i);
			int distance = Util.distance(frontX, GameMidlet.player.y, entity.x, entity.y);
			// Only entities strictly closer than 20 count; on a tie, the earlier one in the list
			// stays.
			if (distance < best) {
				best = distance;
				selectedObject = entity;
			}
		}
		focusObject = selectedObject;
	}

	public final void scroll() {
		Camera camera = Camera.getInstance();
		int s = DisplayScale.scale;
		// Centres the player and clamps to 0..map size minus screen size: scale 2, x 100 and width
		// 240 give 80. A map smaller than the screen clamps to 0.
		camera.offsetX = clamp(GameMidlet.player.x * s - GameCanvas.width / 2, width * tileSize * s - GameCanvas.width);
		camera.offsetY = clamp(GameMidlet.player.y * s - GameCanvas.height / 2, height * tileSize * s - GameCanvas.height);
	}

	private static int clamp(int value, int max) {
		return Math.max(0, Math.min(value, max));
	}

	public final void paintBackground(Graphics g) {
		Camera camera = Camera.getInstance();
		int size = tileSize * DisplayScale.scale;
		// Translates so drawing uses map pixels shifted by the camera.
		g.translate(-g.getTranslateX() - camera.offsetX, -g.getTranslateY() - camera.offsetY);
		g.setColor(0);
		g.fillRect(camera.offsetX, camera.offsetY, GameCanvas.width, GameCanvas.height);
		// Only tiles on screen are drawn, up to the map's last row and column.
		int lastColumn = Math.min(width - 1, (camera.offsetX + GameCanvas.width) / size);
		int lastRow = Math.min(height - 1, (camera.offsetY + GameCanvas.height) / size);
		for (int row = camera.offsetY / size; row <= lastRow; ++row) {
			for (int column = camera.offsetX / size; column <= lastColumn; ++column) {
				g.setColor(tileColor(tiles[row * width + column]));
				g.fillRect(column * size, row * size, size, size);
			}
		}
	}

	private static int tileColor(int code) {
		// Each listed tile code has its own fixed colour, and the rest use the default.
		switch (code) {
		case 14:
			return 0x3080E0;
		case 33:
			return 0xB89B6A;
		case 35:
			return 0x9C6A3C;
		case 34:
			return 0x7A4E28;
		case 36:
			return 0xC0946A;
		case 37:
			return 0x5E3C1E;
		case 100:
			return 0xA0A0A0;
		case 5:
			return 0xC8B080;
		default:
			return 0x5EA84A;
		}
	}

	public final void paintLayers(Graphics g) {
		Vector layer = new Vector();
		for (int i = 0; i < objects.size(); ++i) {
			layer.addElement(objects.elementAt(i));
		}
		for (int i = 0; i < entities.size(); ++i) {
			layer.addElement(entities.elementAt(i));
		}
		// Objects, entities and the player are merged and sorted together so they overlap by y.
		layer.addElement(GameMidlet.player);
		sortObjects(layer);
		for (int i = 0; i < layer.size(); ++i) {
			((Entity) layer.elementAt(i)).draw(g);
		}
		// Effects are drawn last, over everything, in list order.
		for (int i = 0; i < effects.size(); ++i) {
			((Entity) effects.elementAt(i)).draw(g);
		}
	}
}
