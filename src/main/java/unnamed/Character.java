/*
 * A player-style walker that keeps a target point and steps its pixel position toward it each
 * tick. Input in updateMovement only moves the target, and tick then moves the position with step
 * and drives animState and frameIndex, which draw reads.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class Character extends Entity {
	public byte facing;
	public byte lastFacing;
	public byte animState;
	public int targetX;
	public int targetY;
	public int frameIndex;
	public int pathIndex;
	public int pathTarget;
	public int accountId;
	public int count;
	public int[] currencies = new int[3];
	public String displayName;

	public final void setAnimState(byte state) {
		this.animState = state;
		this.frameIndex = 0;
	}

	public final void loadDisplayName(int accountId) {
		this.accountId = accountId;
		this.displayName = this.name != null ? this.name : String.valueOf(accountId);
	}

	public final void updateMovement() {
		int tile = GameMap.tileSize;
		// A touch press is checked before any key, and the screen point plus the camera offset
		// divided by the scale gives the map point; each key moves the target one tile from the
		// current target, not from the position.
		if (GameCanvas.touchMode && GameCanvas.pointerPressed) {
			walkTo((GameCanvas.pointerX + Camera.getInstance().offsetX) / DisplayScale.scale,
					(GameCanvas.pointerY + Camera.getInstance().offsetY) / DisplayScale.scale);
		} else if (GameCanvas.keys[4]) {
			walkTo(this.targetX - tile, this.targetY);
		} else if (GameCanvas.keys[6]) {
			walkTo(this.targetX + tile, this.targetY);
		} else if (GameCanvas.keys[2]) {
			walkTo(this.targetX, this.targetY - tile);
		} else if (GameCanvas.keys[8]) {
			walkTo(this.targetX, this.targetY + tile);
		}
	}

	private void walkTo(int x, int y) {
		int tile = GameMap.tileSize;
		// Clamps the target to the map: with width 20 and tile 24, x stays within 24..455.
		this.targetX = Math.max(tile, Math.min(x, (GameMap.width - 1) * tile - 1));
		this.targetY = Math.max(0, Math.min(y, GameMap.height * tile - 1));
	}

	protected final boolean step(int speed) {
		int dx = this.targetX - this.x;
		int dy = this.targetY - this.y;
		if (dx == 0 && dy == 0) {
			return false;
		}
		if (dx != 0) {
			this.facing = dx < 0 ? FACING_LEFT : 0;
		}
		// Each axis moves at most speed pixels per call: dx 7 at speed 3 gives +3, and dx 2 gives
		// +2, so the target is hit exactly.
		this.x += dx > speed ? speed : dx < -speed ? -speed : dx;
		this.y += dy > speed ? speed : dy < -speed ? -speed : dy;
		return true;
	}

	public void tick() {
		if (step(3)) {
			this.animState = 1;
			// While moving, animState is 1 and frameIndex cycles 0..3.
			this.frameIndex = (this.frameIndex + 1) % 4;
		} else if (this.animState == 1 || this.frameIndex < 0) {
			setAnimState((byte) 0);
		}
	}

	public void draw(Graphics g) {
		int s = DisplayScale.scale;
		int px = this.x * s;
		int py = this.y * s;
		g.setColor(0x3060C0);
		// frameIndex & 1 lifts the body by one scaled pixel on odd frames.
		g.fillRect(px - 5 * s, py - (20 + (this.frameIndex & 1)) * s, 10 * s, 20 * s);
		if (this.animState == 6) {
			g.setColor(0x804020);
			g.drawLine(px, py - 12 * s, px + (this.facing == FACING_LEFT ? -12 : 12) * s, py - 18 * s);
		}
	}
}
