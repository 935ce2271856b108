/*
 * Two shared vectors, entities and overlays, each created once.
 */
package unnamed;

import java.util.Vector;

final class Registry {
	static final Vector entities = new Vector();
	static final Vector overlays = new Vector();
}
