/*
 * Gives Java callers Kotlin's lazy values. All three factories return the same kind of Lazy, whose
 * initializer runs on the first get.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Values computed on first use (Kotlin's synchronized lazy).
 */
public final class LazyUtils {

    private LazyUtils() {
    }

    /**
     * Kotlin's default lazy synchronizes, so the initializer runs at most once, even across
     * threads.
     */
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * This and createLazy are aliases of lazy.
     */
    public static <T> Lazy<T> create(Function0<? extends T> initializer) {
        return lazy(initializer);
    }

    public static <T> Lazy<T> createLazy(Function0<? extends T> initializer) {
        return lazy(initializer);
    }
}
