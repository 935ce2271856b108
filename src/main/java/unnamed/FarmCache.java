/*
 * Plots removed from the map by Farm.removeFarm; null until the first removal and after
 * Farm.clear.
 */
package unnamed;

import java.util.Vector;

final class FarmCache {
	static Vector plots;
}
