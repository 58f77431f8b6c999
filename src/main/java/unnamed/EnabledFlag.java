/*
 * Mutable holder for a single on/off flag, on by default.
 */
package unnamed;

public final class EnabledFlag {

    public boolean enabled = true;

}
