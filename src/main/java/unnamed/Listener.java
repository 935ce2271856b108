/*
 * Callback that receives a packet; Network implements it.
 */
package unnamed;

public interface Listener {
	void handlePacket(Packet packet);
}
