/*
 * Runs ReferMemoryCache.merge's background step, writing one refer to dbSource after memCache
 * holds it.
 */
package unnamed

internal class MergeCacheTask(private val referObject: ReferObject) : Runnable {

    override fun run() {
        ReferMemoryCache.dbSource.merge(referObject)
    }
}
