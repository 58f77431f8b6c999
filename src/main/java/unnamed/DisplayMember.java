/*
 * Value object naming one tile of a display layout by a uid and a source type string. Equality and
 * hashing cover both fields, so tiles can be compared or used as keys.
 */
package unnamed;

/** One picture in a display layout: whose (uid) and of what source (the member's camera, ...). */
public class DisplayMember {

    public static final String TYPE_MEMBER = "member";
    /**
     * A member built with the default type shows the member's own source, as opposed to the
     * "screen" type.
     */
    public static final String DEFAULT_SOURCE_TYPE = TYPE_MEMBER;

    /**
     * The fields are mutable, and changing one after the member is stored in a hash set or map key
     * loses it there.
     */
    public String uid;
    public String type;

    public DisplayMember(String uid, String type) {
        this.uid = uid;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayMember)) {
            return false;
        }
        DisplayMember other = (DisplayMember) o;
        // Two null values count as equal here, so the uid and the type are matched field by field.
        return java.util.Objects.equals(uid, other.uid) && java.util.Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(uid, type);
    }

    @Override
    public String toString() {
        return "DisplayMember{" + uid + "/" + type + "}";
    }
}
