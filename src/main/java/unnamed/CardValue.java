/*
 * Builds a playing card from one byte and moves its screen position toward a target. The byte sets
 * suit (value % 4) and rank (value / 4), and suits 0–1 get color 0 while 2–3 get color 1. step()
 * is called repeatedly, closing half the remaining gap on each call until it snaps onto the
 * target.
 */
package unnamed;

public class CardValue {
	public int[] rankOrder;
	public int rank;
	public int suit;         // 0-3
	public int color;        // 0-1
	public byte value;        
	public byte state;

	public int targetX;
	public int targetY;
	public int currentX;
	public int currentY;
	public int speed;

	public boolean faceUp;
	public boolean selected;

	public CardValue(byte value, boolean mode) {
		this(value);

		if (mode) {
			// Puts ranks 11 and 12 in front of rank 0 and keeps the rest in order.
			rankOrder = new int[] { 11, 12, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		}
	}

	public CardValue(byte value) {
		this.value = value;
		state = 0;
		// Example: value 13 gives suit 1, rank 3, color 0.
		suit = this.value % 4;
		rank = this.value / 4;
		color = suit < 2 ? 0 : 1;
		rankOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	}

	/**
	 * 
	 * @return -1 stationary, 0 arrived, 2 close to the target, 1 otherwise
	 */
	public final int step() {

		if (currentX == targetX && currentY == targetY) {
			return -1;
		}

		// Integer halving lets a gap of up to 3 pixels per axis count as close enough to snap,
		// because 3 / 2 = 1.
		if (Math.abs((targetX - currentX) / 2) <= 1
				&& Math.abs((targetY - currentY) / 2) <= 1) {
			currentX = targetX;
			currentY = targetY;
			return 0;
		} else {
			if (currentX != targetX) {
				currentX += (targetX - currentX) / 2;
			}
			if (currentY != targetY) {
				currentY += (targetY - currentY) / 2;
			}

			// Checked after the move, so it reports 2 on the step that brings the card within
			// speed / 5 of its target.
			if (Util.distance(currentX, currentY, targetX, targetY) <= speed / 5)
				return 2;
			else
				return 1;
		}
	}

	CardValue() {
	}
}
