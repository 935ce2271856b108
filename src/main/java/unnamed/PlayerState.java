/*
 * Plain mutable record of player fields with no behaviour of its own.
 */
package unnamed;

public final class PlayerState {

    public byte kind;
    public byte flags;
    public byte slot;
    public boolean visible;
    public boolean enabled;
    public int count;
    public String label;
}
