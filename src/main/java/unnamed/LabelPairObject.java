/*
 * Plain holder of a display text and its hint.
 */
package unnamed;

public final class LabelPairObject {
    public String hint;
    public String text;
}
