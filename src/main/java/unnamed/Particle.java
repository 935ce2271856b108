/*
 * A small rectangle that falls under gravity. Each tick adds its velocity and speeds the fall by
 * one, so velocityY 0 moves 0, 1, 2 and onward.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Particle extends Entity {
	public short itemId;
	public int width;
	public int height;
	public int velocityX;
	public int velocityY;
	public int groundY;
	public ParticleMotion motion;

	public Particle(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void tick() {
		this.x += this.velocityX;
		this.y += this.velocityY;
		this.velocityY++;
		// On reaching groundY it snaps there, leaves GameMap.effects and runs its motion, so
		// motion must be set first.
		if (this.y >= this.groundY) {
			this.y = this.groundY;
			GameMap.effects.removeElement(this);
			this.motion.execute();
		}
	}

	public final void draw(Graphics g) {
		int s = DisplayScale.scale;
		g.setColor(0xE0C040);
		g.fillRect(this.x * s, this.y * s, this.width * s, this.height * s);
	}
}
