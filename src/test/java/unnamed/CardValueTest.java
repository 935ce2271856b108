/*
 * Checks how CardValue decodes a byte into suit, rank and colour, how its rank order table changes
 * with the boolean constructor, and how step moves a card toward its target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardValueTest {
	@Test
	public void valuePacksSuitRankAndColour() {
		CardValue card = new CardValue((byte) 22);
		assertEquals(2, card.suit);
		assertEquals(5, card.rank);
		assertEquals(1, card.color);
		assertEquals(0, new CardValue((byte) 5).color);
		assertEquals(5, card.rankOrder[5]);
		// The boolean constructor swaps in a different rank order table.
		assertEquals(11, new CardValue((byte) 22, true).rankOrder[0]);
		assertEquals(3, new CardValue((byte) 22, true).rankOrder[5]);
	}

	@Test
	public void stepMovesHalfwayUntilArrived() {
		CardValue card = new CardValue((byte) 0);
		assertEquals(-1, card.step());
		card.targetX = 2;
		assertEquals(0, card.step());
		assertEquals(2, card.currentX);
		card.speed = 100;
		card.targetX = 40;
		// Toward 40 from 2 the card moves half the gap of 38, reaching 21.
		assertEquals(2, card.step());
		assertEquals(21, card.currentX);
		card.speed = 0;
		card.targetY = 100;
		// With speed 0, toward 100 from 0 the card reaches 50.
		assertEquals(1, card.step());
		assertEquals(50, card.currentY);
	}
}
