/*
 * Loads the game's definitions and looks them up at runtime. load reads the tab-separated
 * "/data/defs.txt" once, sorting each line by its one-character kind into crops, frames, images,
 * animals, items, icon records and special type ids; the lists become static arrays and the keyed
 * tables hash maps. Sprite images are loaded lazily through getImage and cached until reset. load
 * must run before any getter is used, and each parsed field must be a valid integer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameData {
	public static Vector itemDefs = new Vector();
	public static Vector animalDefs = new Vector();
	/**
	 * Crops are indexed by their line order, not by an id column.
	 */
	public static SpriteFrame2[] seeds = new SpriteFrame2[0];
	public static Frame[] frames = new Frame[0];
	public static Image[] images = new Image[0];
	private static Hashtable farmData = new Hashtable();
	private static Hashtable frameData = new Hashtable();
	private static Hashtable imageCache = new Hashtable();
	private static Vector specialTypes = new Vector();

	public static void load() {
		Vector crops = new Vector();
		Vector frameList = new Vector();
		Vector imageList = new Vector();
		String[] lines = split(readText("/data/defs.txt"), '\n');
		for (int i = 0; i < lines.length; ++i) {
			String[] f = split(lines[i], '\t');
			// A kind field that is not exactly one character becomes '#', which matches no branch,
			// so such lines are skipped.
			char kind = f[0].length() == 1 ? f[0].charAt(0) : '#';
			if (kind == 'i') {
				// A failed image load adds null, which keeps later image indexes in line with
				// their lines.
				imageList.addElement(loadImage(f[1]));
			} else if (kind == 'f') {
				Frame frame = new Frame();
				frame.srcX = (short) num(f[1]);
				frame.srcY = (short) num(f[2]);
				frame.width = (short) num(f[3]);
				frame.height = (short) num(f[4]);
				frame.imageId = (byte) num(f[5]);
				frameList.addElement(frame);
			} else if (kind == 'm') {
				FrameData data = new FrameData();
				data.frameId = (short) num(f[2]);
				data.offsetX = (short) num(f[3]);
				data.offsetY = (short) num(f[4]);
				// 'm' records are keyed by the value in column 1, not by the frame id.
				frameData.put(new Integer(num(f[1])), data);
			} else if (kind == 'c') {
				crops.addElement(readCrop(f));
			} else if (kind == 'a') {
				animalDefs.addElement(readAnimal(f));
			} else if (kind == 't') {
				itemDefs.addElement(readItem(f));
			} else if (kind == 'd' || kind == 's') {
				// 's' lines get a SpriteFrame with its extra columns filled first; both kinds then
				// share columns 1 to 8.
				FarmData data = kind == 'd' ? new FarmData() : readSprite(f);
				data.id = (short) num(f[1]);
				data.name = f[2];
				data.description = f[3];
				data.typeId = (byte) num(f[4]);
				data.parentId = (short) num(f[5]);
				data.value = (byte) num(f[6]);
				data.prices[0] = num(f[7]);
				data.prices[1] = num(f[8]);
				farmData.put(new Integer(data.id), data);
			} else if (kind == 'x') {
				specialTypes.addElement(new Integer(num(f[1])));
			}
		}
		// Copies the lists into fixed arrays for indexed access while drawing.
		seeds = new SpriteFrame2[crops.size()];
		crops.copyInto(seeds);
		frames = new Frame[frameList.size()];
		frameList.copyInto(frames);
		images = new Image[imageList.size()];
		imageList.copyInto(images);
	}

	private static SpriteFrame2 readCrop(String[] f) {
		SpriteFrame2 crop = new SpriteFrame2();
		crop.name = f[2];
		crop.growMinutes = num(f[3]);
		crop.lifeMinutes = num(f[4]);
		crop.prices[0] = num(f[5]);
		crop.prices[1] = num(f[6]);
		crop.iconId = (short) num(f[7]);
		crop.amount = num(f[8]);
		crop.quantity = num(f[9]);
		crop.price = crop.prices[0];
		// Splits minutes into hours and minutes: 135 gives 2 and 15.
		crop.time[0] = crop.growMinutes / 60;
		crop.time[1] = crop.growMinutes % 60;
		crop.frameIds = shorts(f[10]);
		return crop;
	}

	private static AnimalDef readAnimal(String[] f) {
		AnimalDef def = new AnimalDef();
		def.id = (short) num(f[1]);
		def.name = f[2];
		def.kind = (byte) num(f[3]);
		def.growMinutes = num(f[4]);
		def.iconId = (short) num(f[5]);
		def.spriteId = (short) num(f[6]);
		def.stageSpriteIds = shorts(f[7]);
		def.prices = new int[] { num(f[8]), num(f[9]) };
		return def;
	}

	private static ItemDef readItem(String[] f) {
		ItemDef def = new ItemDef();
		def.id = (short) num(f[1]);
		def.name = f[2];
		def.kind = (byte) num(f[3]);
		def.target = (byte) num(f[4]);
		def.price = num(f[5]);
		def.premiumPrice = num(f[6]);
		def.buyable = num(f[7]) != 0;
		return def;
	}

	private static SpriteFrame readSprite(String[] f) {
		SpriteFrame sprite = new SpriteFrame();
		sprite.dx = (byte) num(f[9]);
		sprite.dy = (byte) num(f[10]);
		// Column 11 holds ';'-separated triples of sprite id, x offset and y offset, such as
		// "12,0,-4;13,2,0".
		String[] parts = split(f[11], ';');
		sprite.spriteIds = new short[parts.length];
		sprite.offsetsX = new byte[parts.length];
		sprite.offsetsY = new byte[parts.length];
		for (int i = 0; i < parts.length; ++i) {
			short[] part = shorts(parts[i]);
			sprite.spriteIds[i] = part[0];
			sprite.offsetsX[i] = (byte) part[1];
			sprite.offsetsY[i] = (byte) part[2];
		}
		return sprite;
	}

	private static int num(String s) {
		// Trims first so padded fields parse; a non-number throws NumberFormatException.
		return Integer.parseInt(s.trim());
	}

	private static short[] shorts(String s) {
		String[] parts = split(s, ',');
		short[] values = new short[parts.length];
		for (int i = 0; i < parts.length; ++i) {
			values[i] = (short) num(parts[i]);
		}
		return values;
	}

	static String[] split(String s, char separator) {
		Vector parts = new Vector();
		int start = 0;
		// Empty fields are kept: "a,,b" gives "a", "" and "b", and a trailing separator adds an
		// empty last part.
		for (int end; (end = s.indexOf(separator, start)) != -1; start = end + 1) {
			parts.addElement(s.substring(start, end));
		}
		// The text after the last separator is always added, so "" gives one empty part.
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	private static String readText(String path) {
		try {
			return new String(readResource(path), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A missing defs file gives "", which splits into one empty line that is then skipped.
			return "";
		}
	}

	public static byte[] readResource(String path) throws IOException {
		InputStream in = GameData.class.getResourceAsStream(path);
		// getResourceAsStream returns null for a missing path, which is turned into an IOException
		// naming the path.
		if (in == null) {
			throw new IOException(path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			// A failed load returns null instead of throwing.
			return null;
		}
	}

	public static void reset() {
		// Replaces the image cache so every sprite, including failed ones, is loaded again on the
		// next use.
		imageCache = new Hashtable();
	}

	public static SpriteFrame2 getCrop(int id) {
		// Out-of-range indexes give null.
		return id >= 0 && id < seeds.length ? seeds[id] : null;
	}

	public static AnimalDef getAnimalDef(int id) {
		// A linear scan by id; returns null when none matches.
		for (int i = 0; i < animalDefs.size(); ++i) {
			AnimalDef def = (AnimalDef) animalDefs.elementAt(i);
			if (def.id == id) {
				return def;
			}
		}
		return null;
	}

	public static FarmData getFarmData(int id) {
		return (FarmData) farmData.get(new Integer(id));
	}

	public static FrameData getFrameData(short id) {
		return (FrameData) frameData.get(new Integer(id));
	}

	public static Image2 getImage(short id) {
		Integer key = new Integer(id);
		Image2 image = (Image2) imageCache.get(key);
		if (image == null) {
			image = new Image2();
			// Sprite ids map to "/s/<id>.png".
			image.image = loadImage("/s/" + id + ".png");
			if (image.image != null) {
				image.width = image.image.getWidth();
				image.height = image.image.getHeight();
				// Status 0 marks a loaded image; on failure Image2 keeps its initial status and is
				// still cached.
				image.status = 0;
			}
			imageCache.put(key, image);
		}
		return image;
	}

	public static void drawFrame(Graphics g, int imageId, int sx, int sy, int w, int h, int x, int y, int trans) {
		int s = DisplayScale.scale;
		// Only the source rectangle is multiplied by the scale; x and y are already screen pixels.
		g.drawRegion(images[imageId], sx * s, sy * s, w * s, h * s, trans, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
		FarmData data = getFarmData(id);
		if (data != null) {
			data.draw(g, x, y, anchor);
		}
	}

	public static boolean isSpecialType(int typeId) {
		return specialTypes.contains(new Integer(typeId));
	}

	public static int getStatValue(FarmData data) {
		return data.value;
	}
}
