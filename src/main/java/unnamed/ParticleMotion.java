package unnamed;

/**
 * Runs when a thrown item lands: it leaves its in-flight group, and the one item it carries is
 * used.
 */
final class ParticleMotion implements Action {
	private final Particle particle;

	ParticleMotion(Particle particle) {
		this.particle = particle;
	}

	/**
	 * Removing from a group that lacks the particle leaves that group unchanged.
	 */
	public final void execute() {
		FarmScreen.effectSprites[0].removeElement(this.particle);
		FarmScreen.effectSprites[1].removeElement(this.particle);
		FarmScreen.useStoredItem(this.particle.itemId, 0);
	}
}
