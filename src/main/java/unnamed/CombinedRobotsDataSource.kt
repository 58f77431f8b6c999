/*
 * Serves robot lists per conversation id from a memory cache placed in front of a database-backed
 * source, with one read-write lock guarding both. Reads check memory first and fill it from the
 * database on a miss. Writes go to the database first. When the database reports changed rows, the
 * memory entry is reloaded from the database, so both layers hold the same list. clearCache
 * empties only the memory layer.
 */
package unnamed

import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.android.dingtalkim.chat.robot.RobotsDataSource
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * desc : 机器人综合数据来源
 */
class CombinedRobotsDataSource : RobotsDataSource {

    private val lock: ReadWriteLock = ReentrantReadWriteLock()
    // 内存缓存
    private val memoryCache: RobotsDataSource = RobotsMemoryCache()
    // 持久化缓存
    private val persistentCache: RobotsDataSource = RobotsDbDataSource()

    /**
     * An empty memory result counts as a miss. An empty database result is not cached, so a
     * conversation with no robots reaches the database on every query. A miss also writes into
     * memoryCache while only the read lock is held.
     */
    override fun query(cid: String): List<BotModelObject> {
        try {
            lock.readLock().lock()
            var result = memoryCache.query(cid)
            if (result.isEmpty()) {
                result = persistentCache.query(cid)
                if (result.isNotEmpty()) {
                    memoryCache.insert(cid, result)
                }
            }
            return result
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun insert(cid: String, robots: List<BotModelObject>): Int{
        try {
            lock.writeLock().lock()
            // Memory is refilled by re-reading the database instead of caching robots directly, so
            // it holds the full stored list rather than just the rows passed in.
            var result = persistentCache.insert(cid, robots)
            if(result>0){
                val result = persistentCache.query(cid)
                memoryCache.insert(cid, result)
            }
            return result
        }finally {
            lock.writeLock().unlock()
        }
    }

    override fun update(cid: String, robots: List<BotModelObject>): Int  {
        try {
            lock.writeLock().lock()
            // A return of 0 leaves memory untouched; the count from the database is returned as
            // is.
            var result = persistentCache.update(cid, robots)
            if(result>0){
                val result = persistentCache.query(cid)
                // An emptied group must not keep its old robots in memory.
                if (result.isEmpty()) memoryCache.delete(cid) else memoryCache.insert(cid, result)
            }
            return result
        }finally {
            lock.writeLock().unlock()
        }
    }

    override fun delete(cid: String): Int {
        try {
            lock.writeLock().lock()
            var result = persistentCache.delete(cid)
            if(result>0){
                // Memory is only cleared when it holds something for cid; an uncached cid needs no
                // memory change.
                if(memoryCache.getCount(cid)>0){
                    memoryCache.delete(cid)
                }
            }
            return result
        }finally {
            lock.writeLock().unlock()
        }
    }

    override fun delete(cid: String, botUids: List<Long>?): Int {
        try {
            lock.writeLock().lock()
            var result = persistentCache.delete(cid, botUids)
            if(result>0){
                // Only a cid already in memory is refreshed. An uncached one is loaded by the next
                // query. If the database list is now empty, the memory entry is removed instead of
                // refilled.
                if(memoryCache.getCount(cid)>0){
                    val result = persistentCache.query(cid)
                    if (result.isEmpty()) memoryCache.delete(cid) else memoryCache.insert(cid, result)
                }
            }
            return result
        }finally {
            lock.writeLock().unlock()
        }
    }

    override fun getCount(cid: String): Int {
        try {
            lock.readLock().lock()
            var result = memoryCache.getCount(cid)
            // A memory count of 0 is not trusted, because the entry may be missing or evicted; the
            // database count is returned instead.
            if (result > 0) {
                return result
            }
            return persistentCache.getCount(cid)
        }finally {
            lock.readLock().unlock()
        }
    }

    override fun clearCache() {
        try {
            lock.writeLock().lock()
            // Database rows are kept; the next query for each cid reloads memory from the
            // database.
            memoryCache.clearCache()
        }finally {
            lock.writeLock().unlock()
        }
    }

}
