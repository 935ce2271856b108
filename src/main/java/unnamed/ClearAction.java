package unnamed;

final class ClearAction implements Action {
	private Farm farm;

	ClearAction(Farm farm) {
		this.farm = farm;
	}

	public final void run() {
		// Clears the farm passed at construction.
		this.farm.clear();
	}
}
