/*
 * A single static flag named active, false until it is set.
 */
package unnamed;

public final class InputState {
	public static boolean active;
}
