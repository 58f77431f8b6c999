package unnamed;

/**
 * A cached config value; present is false for an empty slot.
 */
public final class CacheValue {

    public final boolean present;
    public final Object value;

    public CacheValue(Object value) {
        this.present = true;
        this.value = value;
    }
}
