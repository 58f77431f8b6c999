package unnamed

/**
 * A value made on first use, for callers that touch it from one thread only (no locking).
 */
fun <T> lazyU(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
