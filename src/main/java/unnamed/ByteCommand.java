/*
 * Calls Icons.select with the byte at this index in values, except index 0, which selects 4.
 */
package unnamed;

final class ByteCommand implements Action {
	private final int index;
	private final byte[] values;
	
	ByteCommand(Icons icons, int index, byte[] values) {
		this.index = index;
		this.values = values;
	}
	
	public final void execute() {
		if(this.index == 0) {
			Icons.select(4);
		} else {
			Icons.select(this.values[this.index]);
		}
	}
}
