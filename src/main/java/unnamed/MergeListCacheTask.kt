/*
 * Runs the list merge's background step, writing all refers to dbSource in one call.
 */
package unnamed

internal class MergeListCacheTask(private val referList: List<ReferObject>) : Runnable {

    override fun run() {
        ReferMemoryCache.dbSource.merge(referList)
    }
}
