/*
 * A farm animal that wanders around a home point set from its definition and draws one frame of
 * its growth-stage sprite. prepare must run before tick and draw so the home point and frame
 * height are set; tick then walks to random targets near home.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FarmAnimal extends Character {
	public int defId;
	public int age;
	public int stage;
	public int health;
	public int productCount;
	public int frameHeight;
	public boolean[] needs = new boolean[2];
	public boolean dirty;
	public boolean selected;
	public SpeechBubble bubble;
	private int homeX;
	private int homeY;
	private int walkTicks;

	public final void prepare() {
		AnimalDef def = GameData.getAnimalDef(this.defId);
		// Kind 1 lives in the coop, kind 4 on the first map tile with code 14, and any other kind
		// in the pen.
		TilePoint home = def.kind == 1 ? CoopLayout.slotOrigin : def.kind == 4 ? GameMap.findTile(14)
				: PenLayout.slotOrigin;
		this.homeX = home.x;
		this.homeY = home.y + GameMap.tileSize;
		this.x = this.homeX + Util.random(3 * GameMap.tileSize);
		this.y = this.homeY + Util.random(GameMap.tileSize);
		this.targetX = this.x;
		this.targetY = this.y;
		this.frameIndex = 0;
		Image2 sprite = GameData.getImage(def.stageSpriteIds[this.stage]);
		// Frame height is taken from the sprite width, so frames are squares stacked down the
		// image: 32x128 gives four frames.
		this.frameHeight = sprite.status != -1 ? sprite.width : 0;
	}

	public void tick() {
		if (step(1)) {
			Image2 sprite = GameData.getImage(GameData.getAnimalDef(this.defId).stageSpriteIds[this.stage]);
			// Advances the frame once every 8 walking ticks; frameHeight 0 means no sprite was
			// loaded, so the frame is left alone.
			if (++this.walkTicks % 8 == 0 && this.frameHeight > 0) {
				this.frameIndex = (this.frameIndex + 1) % (sprite.height / this.frameHeight);
			}
		} else if (Util.random(40) == 0) {
			this.targetX = this.homeX + Util.random(3 * GameMap.tileSize);
			this.targetY = this.homeY + Util.random(GameMap.tileSize);
		}
		// The bubble is dropped once its own tick returns false.
		if (this.bubble != null && !this.bubble.tick()) {
			this.bubble = null;
		}
	}

	public void draw(Graphics g) {
		Image2 sprite = GameData.getImage(GameData.getAnimalDef(this.defId).stageSpriteIds[this.stage]);
		if (sprite.status != -1 && this.frameHeight > 0) {
			// Anchored bottom-centre at the scaled position, with facing used as the mirror
			// transform.
			g.drawRegion(sprite.image, 0, this.frameIndex * this.frameHeight, sprite.width, this.frameHeight,
					this.facing, this.x * DisplayScale.scale, this.y * DisplayScale.scale,
					Graphics.BOTTOM | Graphics.HCENTER);
		}
		if (this.bubble != null) {
			this.bubble.draw(g);
		}
	}
}
