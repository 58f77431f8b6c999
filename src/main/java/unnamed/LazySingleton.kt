/*
 * Lazily creates one shared instance under a lock, holding enabled and pending flags; isPending
 * just reads pending.
 */
package unnamed

class LazySingleton {

    @JvmField
    var enabled = true

    @JvmField
    var pending = false

    private var initialized = true

    val isPending: Boolean
        get() = pending

    companion object {

        val instanceLazy: Lazy<LazySingleton> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LazySingleton()
        }
        @JvmStatic
        val instance: LazySingleton by instanceLazy
    }
}
