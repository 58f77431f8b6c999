/*
 * Runs ReferMemoryCache.deleteByUrl's background step, removing url's row through dbSource.
 */
package unnamed

internal class DeleteCacheTask(private val url: String) : Runnable {

    override fun run() {
        ReferMemoryCache.dbSource.deleteByUrl(url)
    }
}
