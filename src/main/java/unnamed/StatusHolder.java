/*
 * Plain holder of a label, a count and an enabled flag.
 */
package unnamed;

public final class StatusHolder {
    public int count;
    public boolean enabled;
    public String label;
}
