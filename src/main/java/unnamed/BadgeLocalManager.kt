/*
 * Reads and writes locally stored badges through one repository built over BadgeEntity. Lookups
 * either load every row and filter by slot key in memory, or run a parameterised IN query on
 * sourceKey. Writes go one badge at a time, with a pre-insert check that keeps a stored badge
 * unless the new one can override it. Results reach a wukong Callback via CallbackUtils, and
 * successful inserts are also pushed to every listener in BadgeUpdateRegistry.
 */
package unnamed

import com.alibaba.android.dingtalkim.badge.database.BadgeEntity
import com.alibaba.android.dingtalkim.badge.obj.BadgeObject
import com.alibaba.dingtalk.datarepo.IRepository
import com.alibaba.dingtalk.datarepo.local.DataCondition
import com.alibaba.dingtalk.datarepo.local.db.DbDataSource
import com.alibaba.dingtalk.datarepo.local.db.IBeforeHandler
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils

object BadgeLocalManager {
    private val TAG = "BadgeLocalManager"
    private val badgeRepository: IRepository<BadgeObject> = DataRepository(
        RepositoryConfig.Builder()
            .setEntityClass(BadgeEntity::class.java)
            .setVersion(16)
            .build()
    )

    @JvmStatic
    fun getBadgesBySlotKey(slotKey: String?, callback: Callback<List<BadgeObject>>?) {
        // A null or empty slot key fails at once through the callback with code 101001, without
        // touching the repository.
        if (slotKey.isNullOrEmpty()) {
            CallbackUtils.onException(callback, "101001", "slotKey isNullOrEmpty")
            return
        }
        try {
            // getAllData loads the whole table and the slot key match is done here, so the cost
            // grows with the number of stored badges.
            badgeRepository.getAllData(object : DataCallback {
                override fun onSuccess(t: Any?) {
                    val collection = t as Collection<BadgeObject?>?
                    val list = java.util.ArrayList<BadgeObject>()
                    collection?.forEach {
                        // Null entries and badges whose slot key list is null are skipped; a badge
                        // is kept when its slot keys contain this exact key.
                        if (it?.getSlotKeys()?.contains(slotKey) == true) {
                            list.add(it)
                        }
                    }
                    CallbackUtils.onSuccess(callback, list)
                }

                override fun onException(code: String, reason: String) {
                    CallbackUtils.onException(callback, code, reason)
                    ImLogger.logInfo(TAG, "getBadgesByLocal failed code=$code, reason=$reason")
                }
            })
        } catch (th: Throwable) {
            // Only errors thrown while starting the query land here; failures reported by the
            // repository arrive through onException above.
            val str = "getBadges failed, error=" + th.message
            CallbackUtils.onException(callback, "101001", str)
            ImLogger.logInfo(TAG, str)
        }
    }

    @JvmStatic
    fun getBadgesBySourceKeys(
        sourceKeys: List<String>?,
        callback: Callback<List<BadgeObject>>?
    ) {
        // The copy gives one snapshot for both the placeholder count and the bound values, so the
        // two always have the same length.
        val list2 = sourceKeys?.toList() ?: return
        if (list2.isEmpty()) {
            CallbackUtils.onException(callback, "101001", "sourceKeys isNullOrEmpty")
            return
        }
        try {
            val dataCallback = object : DataCallback {
                override fun onSuccess(t: Any?) {
                    val collection = t as Collection<BadgeObject?>?
                    CallbackUtils.onSuccess(callback, collection?.filterNotNull())
                }

                override fun onException(code: String, reason: String) {
                    CallbackUtils.onException(callback, code, reason)
                    ImLogger.logInfo(TAG, "getBadgesByLocal failed code=$code, reason=$reason")
                }
            }
            // One bound "?" placeholder per source key
            val list = ArrayList<String>()
            (list2.indices).forEach { _ -> list.add("?") }
            // With three keys the statement reads SELECT * FROM tb_badge WHERE sourceKey IN ( ?,
            // ?, ? ), and the keys are bound in order instead of being spliced into the SQL.
            val sqlCondition =
                "SELECT * FROM tb_badge WHERE sourceKey IN ( " + list.joinToString() + " )"
            badgeRepository.getDataBySql(
                sqlCondition,
                list2.toTypedArray(),
                dataCallback
            )
        } catch (th: Throwable) {
            val str = "getBadges failed, error=" + th.message
            CallbackUtils.onException(callback, "101001", str)
            ImLogger.logInfo(TAG, str)
        }
    }


    @JvmStatic
    fun insertBadges(
        badgeList: List<BadgeObject>,
        callback: Callback<List<BadgeObject>>?
    ) {
        // Badges failing compareAbilityVersion are dropped before any write; if none remain, no
        // insert runs and the callback is not called.
        val finalList = badgeList.filter { it.compareAbilityVersion() }
        finalList.forEach { t: BadgeObject ->
            // Insert only when no stored badge with this source key exists or the new one may override it
            val handler = object : IBeforeHandler {
                override fun enableExec(dbDataSource: DbDataSource?): Boolean {
                    var enableInsert = true
                    dbDataSource?.queryByParams(
                        mapOf<String, Any>("sourceKey" to t.getSourceKey()),
                        DataCondition.AND
                    )?.let { collection ->
                        collection.firstOrNull()?.toObject()?.let {
                            if (it is BadgeObject) {
                                // An existing badge with the same source key blocks the insert
                                // unless canOverride allows it, and only the first match is
                                // checked.
                                enableInsert = t.canOverride(it)
                            }
                        }
                    }
                    return enableInsert
                }
            }
            // Each badge is inserted in its own call, so listeners and the callback run once per
            // badge, each time with that call's result list.
            badgeRepository.insertData(listOf(t), handler, object : DataCallback {
                override fun onSuccess(t: Any?) {
                    val list = ((t as Collection<BadgeObject?>?)?.filterNotNull()
                        ?: emptyList())
                    BadgeUpdateRegistry.getListeners().forEach {
                        it.onUpdate(list)
                    }
                    CallbackUtils.onSuccess(callback, list)
                    ImLogger.logInfo(TAG, "insertData success, list.size=${list.size}")
                }

                override fun onException(code: String, reason: String) {
                    CallbackUtils.onException(callback, code, reason)
                    ImLogger.logInfo(TAG, "insertData failed code=$code, reason=$reason")
                }
            })
        }
    }
}
