/*
 * A FarmAnimal with one extra public int, leaderId.
 */
package unnamed;

public final class PenAnimal extends FarmAnimal {
	public int leaderId;
}
