package unnamed;

/**
 * Adds nothing to DisplayScale.
 */
public final class Resolution extends DisplayScale {
}
