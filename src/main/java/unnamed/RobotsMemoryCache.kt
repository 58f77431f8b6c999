/*
 * Keeps robot lists for at most three conversation ids in an LRU cache of soft references. The
 * garbage collector may drop a list, after which reads behave as if nothing were cached. Only
 * query, insert, delete by cid, getCount and clearCache touch the cache; update and delete by bot
 * uids return 0 and change nothing. Each of insert, delete, getCount and clearCache starts a
 * LogManager logger and finishes it in finally. query logs only when its cid or result size
 * differs from the previous call.
 */
package unnamed

import android.text.TextUtils
import android.util.LruCache
import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.android.dingtalkim.chat.robot.RobotsDataSource
import java.lang.ref.SoftReference

/**
 * desc : 机器人数据内存缓存
 */
class RobotsMemoryCache : RobotsDataSource {

    companion object {
        private const val TAG = "[TAG] ConvRobot"
        private const val ROBOT_MEM_CACHE_SIZE = 3
        private const val CACHE = "[RobotsCache CACHE]"
    }

    /**
     * lastCid and lastSize remember the previous query, used only to skip repeated log lines.
     */
    private var lastCid: String? = null
    private var lastSize = 0
    private val cache =
        LruCache<String, SoftReference<List<BotModelObject>>>(ROBOT_MEM_CACHE_SIZE)

    override fun query(cid: String): List<BotModelObject> {
        // Always returns a new list, so callers cannot change the cached one; an empty cid or a
        // reclaimed reference gives an empty list.
        val result: MutableList<BotModelObject> = ArrayList()
        if(cid.isNotEmpty()){
            val robots = cache[cid]
            if(robots!=null){
                val list = robots.get()
                if (list != null) {
                    result.addAll(list)
                }
            }
        }
        val size = result.size
        // Example: two queries for "a" returning 2 robots log once; a third returning 0 after
        // reclamation logs again.
        if(!TextUtils.equals(lastCid,cid) || lastSize != size){
            ImLogger.logInfo(CACHE, "query, cid=$cid, size=$size")
            lastCid = cid
            lastSize = size
        }
        return result
    }

    override fun insert(cid: String, robots: List<BotModelObject>): Int {
        var log: Logger5? = null
        try {
            log = LogManager.start(TAG)
            // An empty robots list is not stored and returns 0, so it does not overwrite or clear
            // an existing entry.
            if(!TextUtils.isEmpty(cid) && robots.isNotEmpty()){
                // The caller's list is stored by reference; the returned count is robots.size.
                cache.put(cid, SoftReference(robots))
                log!!.info("" + CACHE + " insert, cid=" + cid + ", robots" + ".size=" + robots.size)
                return robots.size
            }else {
               log!!.info("" +
                        CACHE +
                        " insert failed, cid=" +
                        cid +
                        ", robots" +
                        ".size=" +
                        robots.size
                )
            }
        } finally {
            LogManager.finish(log)
        }
        return 0
    }

    override fun delete(cid: String): Int {
        var log: Logger5? = null
        try {
            log = LogManager.start(TAG)
            if (TextUtils.isEmpty(cid)) {
                log?.info( "$CACHE delete failed, cid=$cid")
                return 0
            }
            val remove = cache.remove(cid)
            // Reports how many robots the removed entry held: 0 if there was no entry or its list
            // was already reclaimed.
            val result = remove?.get()?.size ?: 0
            log?.info( "$CACHE delete, cid=$cid, result=$result")
            return result
        } finally {
            LogManager.finish(log)
        }
    }

    override fun delete(cid: String, botUids: List<Long>?): Int {
        return 0
    }

    override fun update(cid: String, robots: List<BotModelObject>): Int {
        return 0
    }

    override fun getCount(cid: String): Int {
        var log: Logger5? = null
        try {
            log = LogManager.start(TAG)
            if (TextUtils.isEmpty(cid)) {
                log!!.info( "$CACHE getCount failed, cid=$cid")
                return 0
            }
            val remove = cache[cid]
            // A cleared soft reference counts as 0, the same as a missing entry.
            val result = remove?.get()?.size ?: 0
            log!!.info( "$CACHE getCount, cid=$cid, result=$result")
            return result
        } finally {
            LogManager.finish(log)
        }
    }

    override fun clearCache() {
        var log: Logger5? = null
        try {
            log = LogManager.start(TAG)
            cache.evictAll()
        } finally {
            LogManager.finish(log)
        }
    }
}
