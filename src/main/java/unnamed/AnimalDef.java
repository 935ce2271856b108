/*
 * Data for one buyable animal, with three stage sprites and two prices, of which index 0 is shown
 * as the coin price.
 */
package unnamed;

final class AnimalDef extends Offer {
	String name;
	byte kind;
	int growMinutes;
	short iconId;
	short spriteId;
	short[] stageSpriteIds = new short[3];
	int[] prices = new int[2];
}
