/*
 * Runs ReferMemoryCache.clear's background step, deleting every stored row through dbSource.
 */
package unnamed

internal object ClearCacheTask : Runnable {

    override fun run() {
        ReferMemoryCache.dbSource.clear()
    }
}
