/*
 * Holds only a short id that classes in the package can set.
 */
package unnamed;

class Offer {
	short id;
}
