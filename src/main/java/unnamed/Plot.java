/*
 * A map object for one farm plot that holds its crop, growth, care flags, points and linked farm
 * data refs. draw paints the crop frame for the current stage at the scaled position,
 * bottom-centred. drawPreview prefers pictures stored under this id in Farm and falls back to the
 * first ref's icon.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Plot extends MapObject {
	public int column;
	public int row;
	public int cropId = -1;
	public int stage;
	public int age;
	public int health;
	public int pickState;
	public long plantedAt;
	public boolean hasWeeds;
	public boolean hasBugs;
	public boolean needsWater;
	public byte state;
	public byte progress;
	public short duration;
	public int points;
	public int maxPoints;
	public int level;
	public Vector refs = new Vector();
	public Vector pendingItems = new Vector();

	public final void setName(String name) {
		this.name = name;
	}

	public final void addRef(PlotRef ref) {
		this.refs.addElement(ref);
	}

	public final void setPoints(int points) {
		// maxPoints only rises, so setPoints(5) then setPoints(3) leaves it at 5.
		this.points = points;
		if (points > maxPoints)
			maxPoints = points;
	}

	public final void drawPreview(Graphics g, int x, int y) {
		Image[] pictures = (Image[]) Farm.getInstance().images.get(new Integer(this.id));
		// With no stored pictures the loop is skipped, and only then is the ref icon drawn.
		for (int i = 0; pictures != null && i < pictures.length; i++)
			g.drawImage(pictures[i], x, y, Graphics.HCENTER | Graphics.TOP);
		if (pictures == null && this.refs.size() > 0) {
			GameData.drawIcon(g, ((PlotRef) this.refs.elementAt(0)).farmDataId, x, y,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final void draw(Graphics g) {
		SpriteFrame2 crop = GameData.getCrop(this.cropId);
		if (crop != null) {
			crop.drawFrame(g, this.stage, this.x * DisplayScale.scale, this.y * DisplayScale.scale,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
