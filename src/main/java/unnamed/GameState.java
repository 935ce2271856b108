/*
 * Lazily created singleton holding the shared Account; reset sets its player id to zero.
 */
package unnamed;

final class GameState {
	private static GameState instance;
	final Account account = Account.getInstance();

	static GameState getInstance() {
		if (instance == null)
			instance = new GameState();
		return instance;
	}

	void reset() {
		account.playerId = 0;
	}
}
