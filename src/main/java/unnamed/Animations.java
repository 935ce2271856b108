/*
 * Holds one shared static Hashtable, queue, and nothing else.
 */
package unnamed;

import java.util.Hashtable;

final class Animations {
	static final Hashtable queue = new Hashtable();
}
