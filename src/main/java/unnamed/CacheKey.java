/*
 * Value-type key for the config cache: two keys are equal only when model, key, default value and
 * org all match, so one key asked for with two different defaults fills two separate entries.
 */
package unnamed;

import java.util.Objects;

/**
 * Key of a cached config value: model, key, the default the caller passed and the org (null for
 * none).
 */
public final class CacheKey {

    final String model;
    final String key;
    final Object defValue;
    final Long orgId;

    CacheKey(String model, String key, Object defValue, Long orgId) {
        this.model = model;
        this.key = key;
        this.defValue = defValue;
        this.orgId = orgId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        return Objects.equals(model, other.model) && Objects.equals(key, other.key)
                && Objects.equals(defValue, other.defValue) && Objects.equals(orgId, other.orgId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, key, defValue, orgId);
    }

    @Override
    public String toString() {
        // The text leaves out the default, so keys differing only in defValue print alike; model
        // "m", key "k", org 5 gives "m_k@5", and with org null just "m_k".
        return model + "_" + key + (orgId != null ? "@" + orgId : "");
    }
}
