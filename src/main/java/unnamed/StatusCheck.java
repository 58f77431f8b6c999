/*
 * Declares a single abstract boolean query that subclasses implement to report availability.
 */
package unnamed;

public abstract class StatusCheck {

    public abstract boolean isAvailable();
}
