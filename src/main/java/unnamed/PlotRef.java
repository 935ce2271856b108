/*
 * Links a plot to a farm data id, with a progress value and a note.
 */
package unnamed;

public final class PlotRef {
	public short farmDataId;
	public int progress;
	public String note;

	public PlotRef(short farmDataId) {
		this.farmDataId = farmDataId;
	}
}
