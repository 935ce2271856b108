/*
 * Lazily created account record; ready becomes true when a player id is set and false again when
 * the name changes, so a new name needs a new id.
 */
package unnamed;

public final class Account {
	private static Account instance;
	public String name;
	public int playerId;
	private boolean ready;

	public static Account getInstance() {
		if (instance == null)
			instance = new Account();
		return instance;
	}

	public void setName(String name) {
		this.name = name;
		this.ready = false;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
		this.ready = true;
	}

	public boolean isReady() {
		return ready;
	}
}
