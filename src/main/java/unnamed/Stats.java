/*
 * Plain mutable holder for a level, an experience value and five condition values, with no
 * behaviour.
 */
package unnamed;

public final class Stats {
	public int level;
	public int experience;
	public int health;
	public int hunger;
	public int mood;
	public int hygiene;
	public int energy;
}
