/*
 * Fills memCache from dbSource when ReferMemoryCache starts, keeping only rows whose isValid is
 * true.
 */
package unnamed

internal object LoadCacheTask : Runnable {

    override fun run() {
        for (refer in ReferMemoryCache.dbSource.queryAll()) {
            if (refer.isValid) {
                ReferMemoryCache.memCache[refer.url] = refer
            }
        }
    }
}
