/*
 * Keeps one DynamicDataCache per DataType in a SparseArray keyed by the enum ordinal, and fills a
 * cache from a remote org-info request. reloadAll rebuilds the caches before it sends the request,
 * so the callback finds a cache to write into. If loadOrgInfo runs before reset or reloadAll has
 * built the caches, the callback finds no cache and the response is dropped. Each response goes to
 * a CacheWriteTask that runs on a thread of its own.
 */
package com.alibaba.android.user.dynamic

import android.util.SparseArray
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import unnamed.ActivityUtils
import unnamed.DynamicDataCache
import unnamed.DynamicOrgApi

class DynamicManager {
    @JvmField
    var dataCaches: SparseArray<DynamicDataCache> = SparseArray()

    companion object {
        // Built on first access; SYNCHRONIZED mode gives concurrent first callers the same object.
        val instance: DynamicManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DynamicManager()
        }

        private fun cacheData(manager: DynamicManager, type: Int, data: List<*>) {
            // Skips the write when no cache exists for the type, as before the first reset or
            // reloadAll.
            val cache = manager.getCache(type) ?: return
            // Each call starts a new thread for the write task instead of writing on the callback
            // thread.
            ActivityUtils.createThread("DynamicDataCache", 1)
                .start(DynamicDataCache.CacheWriteTask(cache, data, type))
        }
    }

    enum class DataType {
        CONTACT_ORG
    }

    fun reset() {
        initCaches()
    }

    fun reloadAll() {
        initCaches()
        loadOrgInfo(DataType.CONTACT_ORG)
    }

    private fun initCaches() {
        // Clearing first means a reload starts from new, empty cache objects rather than reusing
        // the old ones.
        dataCaches.clear()

        DataType.values()
            .forEach {
                // Key and cache id are both the ordinal, so CONTACT_ORG maps to 0, the value
                // getCache is later called with.
                dataCaches.put(it.ordinal, DynamicDataCache(it.ordinal))
            }
    }

    fun loadOrgInfo(type: DataType) {
        val callback = object : ApiEventListener<Any> {
            // A non-null payload that is not a List fails the cast; a null payload is stored as an
            // empty list rather than skipped.
            override fun onDataReceived(data: Any?) {
                (data as List<*>?)?.let {
                    cacheData(this@DynamicManager, type.ordinal, it)
                    return
                }

                //received null
                cacheData(this@DynamicManager, type.ordinal, arrayListOf<Any>())
            }

            // Errors and progress are ignored, so a failed request writes nothing to the cache.
            override fun onException(code: String?, msg: String?) {
            }

            override fun onProgress(data: Any?, progress: Int) {
            }
        }

        when (type) {
            DataType.CONTACT_ORG -> DynamicOrgApi.getInstance()
                .getDynamicOrgInfoList(callback)

            else -> {
                //nop
            }
        }
    }

    fun getCache(type: Int): DynamicDataCache? {
        return dataCaches[type]
    }
}
