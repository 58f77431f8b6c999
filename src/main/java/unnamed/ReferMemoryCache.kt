/*
 * Serves refer lookups from an in-memory map keyed by url and mirrors each write to
 * ReferDatabaseSource on a background task named ReferMemCache, so callers never wait on the
 * database. Reads consult only the map, which LoadCacheTask fills from the database after first
 * access.
 */
package unnamed

import com.alibaba.lightapp.runtime.webview.offline.database.IReferDataSource

object ReferMemoryCache : IReferDataSource {

    internal val memCache: MutableMap<String, ReferObject> = LinkedHashMap()
    internal val dbSource: IReferDataSource = ReferDatabaseSource()

    init {
        // load all refer memory cache first
        ActivityUtils.createTask("ReferMemCache").start(LoadCacheTask)
    }

    override fun merge(refer: ReferObject?): Long {
        if (refer == null) return 0

        // The map is updated at once, and the return is 1 whatever the later database write does.
        memCache[refer.url] = refer
        ActivityUtils.createTask("ReferMemCache").start(MergeCacheTask(refer))
        return 1
    }

    override fun merge(referList: List<ReferObject>?): Long {
        if (referList.isNullOrEmpty()) return 0

        var result: Long = 0
        // Counts every element, duplicates included: two refers with one url return 2 but leave
        // one map entry.
        for (refer in referList) {
            memCache[refer.url] = refer
            result++
        }
        ActivityUtils.createTask("ReferMemCache").start(MergeListCacheTask(referList))
        return result
    }

    override fun query(url: String?): ReferObject? {
        return memCache[url]
    }

    override fun queryAll(): List<ReferObject> {
        return CollectionUtils.toList(memCache.values)
    }

    override fun deleteByUrl(url: String?): Int {
        if (url.isNullOrEmpty()) return 0
        // The database delete is scheduled even when the map has no entry; the return reflects
        // only the map.
        ActivityUtils.createTask("ReferMemCache").start(DeleteCacheTask(url))
        return if (memCache.remove(url) == null) 0 else 1
    }

    override fun clear() {
        memCache.clear()
        ActivityUtils.createTask("ReferMemCache").start(ClearCacheTask)
    }
}
