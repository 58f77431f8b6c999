/*
 * Answers whether a string is non-null and holds at least one character.
 */
package unnamed;

/** Text checks. */
public final class StringChecks {

    private StringChecks() {
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
