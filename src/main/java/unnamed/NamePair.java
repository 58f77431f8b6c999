/*
 * Holds one mutable string key and one mutable string value; the constructor accepts null for
 * either.
 */
package unnamed;

public final class NamePair {
    public String key;
    public String value;

    public NamePair(String k, String v) {
        this.key = k;
        this.value = v;
    }
}
