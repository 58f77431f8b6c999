package unnamed;

/** Checked casts under the name some callers use; see {@link ActivityCasts}. */
public final class CastUtils {
    private CastUtils() {
    }

    public static <T> T cast(Object o, Class<T> type) {
        return ActivityCasts.cast(o, type);
    }
}
