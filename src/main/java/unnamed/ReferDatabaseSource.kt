/*
 * Stores refer records (url, miniAppId, time) in table tb_offline_refer_map of the V2 database
 * through mDBManager, and serves as ReferMemoryCache's dbSource. Writes use a compiled replace
 * statement, one row at a time or inside a transaction. Reads map cursor rows through readRow,
 * using column indexes cached in referIndexMap. Errors are logged through AppLinkHandler and
 * turned into 0, null or an empty list, except in deleteByUrl and clear, which have no catch.
 */
package unnamed

import android.database.Cursor
import com.alibaba.android.dingtalkbase.db.AbsDataSource
import com.alibaba.bee.DBTableListener
import com.alibaba.bee.DatabaseUtils
import com.alibaba.bee.SQLiteStatement
import com.alibaba.lightapp.runtime.webview.offline.database.IReferDataSource
import com.alibaba.lightapp.runtime.webview.offline.database.ReferEntry

class ReferDatabaseSource : AbsDataSource(), IReferDataSource {

    /**
     * Maps column names to indexes, filled on the first lookup and reused for every later cursor.
     * This is correct only while every query asks for the same
     * DatabaseUtils.getColumnNames(ReferEntry) projection, as query and loadAll both do.
     */
    private val referIndexMap: MutableMap<String, Int> = LinkedHashMap()

    init {
        // register db table listener
        mDBManager.registerTableListener(object : DBTableListener() {

            override fun onCreate(db: String, table: String) {
                super.onCreate(db, table)
                // Only the creation of tb_offline_refer_map in the V2 database sets up the
                // trigger.
                if (AbsDataSource.getDingTalkDatabaseNameV2() == db && table == "tb_offline_refer_map") {
                    // Runs on a separate ReferDBHelper task, and each statement has its own try,
                    // so a failed drop still lets the create run.
                    ActivityUtils.createTask("ReferDBHelper").start(Runnable {
                        // drop trigger first
                        val dropRaw = "DROP TRIGGER IF EXISTS limit_rows_only;"
                        try {
                            mDBManager.execRaw(AbsDataSource.getDingTalkDatabaseNameV2(), dropRaw)
                        } catch (e: Exception) {
                            AppLinkHandler.logInfo("ReferDBHelper drop trigger error=" + e.message)
                        }

                        // create limit rows trigger
                        val insertTrigger = "CREATE TRIGGER IF NOT EXISTS limit_rows_only AFTER INSERT ON tb_offline_refer_map BEGIN DELETE FROM tb_offline_refer_map WHERE url NOT IN (SELECT url FROM tb_offline_refer_map ORDER BY time DESC LIMIT 1000); END;"
                        // After each insert, the trigger deletes every row whose url is not among
                        // the 1000 with the latest time. At 1000 rows, inserting a newer one
                        // removes the oldest.
                        try {
                            mDBManager.execRaw(AbsDataSource.getDingTalkDatabaseNameV2(), insertTrigger)
                        } catch (e: Exception) {
                            AppLinkHandler.logInfo("ReferDBHelper trigger error=" + e.message)
                        }
                    })
                }
            }
        })
    }

    /**
     * Writes one refer with the replace statement and returns executeInsert's result; a null refer
     * or any exception gives 0. The statement is compiled anew on each call and closed in finally
     * on every path.
     */
    override fun merge(refer: ReferObject?): Long {
        if (refer == null) {
            AppLinkHandler.logInfo("ReferDBHelper insert data is null")
            return 0
        }

        var stmt: SQLiteStatement? = null
        try {
            stmt = mDBManager.compileStatement(AbsDataSource.getDingTalkDatabaseNameV2(), ReferEntry::class.java,
                    DatabaseUtils.getReplaceStatement(ReferEntry::class.java, "tb_offline_refer_map"))
            ReferEntry.toDatabaseEntry(refer).bindArgs(stmt)
            val result = stmt.executeInsert()
            stmt.clearBindings()
            return result
        } catch (e: Exception) {
            AppLinkHandler.logInfo("ReferDBHelper insert error=" + e.message)
            return 0
        } finally {
            if (stmt != null) {
                stmt.close()
            }
        }
    }

    /**
     * Writes the whole list in one transaction and returns how many inserts did not report -1;
     * entries that toDatabaseEntry turns into null are skipped. Example: 5 refers, with 1
     * converting to null and 1 insert returning -1, give 3.
     */
    override fun merge(referList: List<ReferObject>?): Long {
        if (referList.isNullOrEmpty()) {
            AppLinkHandler.logInfo("ReferDBHelper insert data is null")
            return 0
        }

        var stmt: SQLiteStatement? = null
        var result: Long = 0
        try {
            mDBManager.beginTransaction(AbsDataSource.getDingTalkDatabaseNameV2())
            stmt = mDBManager.compileStatement(AbsDataSource.getDingTalkDatabaseNameV2(), ReferEntry::class.java,
                    DatabaseUtils.getReplaceStatement(ReferEntry::class.java, "tb_offline_refer_map"))
            for (refer in referList) {
                val entry = ReferEntry.toDatabaseEntry(refer) ?: continue
                entry.bindArgs(stmt)
                if (stmt.executeInsert() != -1L) result++
                stmt.clearBindings()
            }
            // Reached only if no element threw; otherwise the method returns 0.
            mDBManager.setTransactionSuccessful(AbsDataSource.getDingTalkDatabaseNameV2())
            return result
        } catch (e: Exception) {
            AppLinkHandler.logInfo("ReferDBHelper insert error=" + e.message)
            return 0
        } finally {
            if (stmt != null) {
                stmt.close()
            }
            // endTransaction has its own try because it also runs when beginTransaction or
            // compileStatement failed.
            try {
                mDBManager.endTransaction(AbsDataSource.getDingTalkDatabaseNameV2())
            } catch (e: Exception) {
                AppLinkHandler.logInfo("ReferDBHelper endTransaction error=" + e.message)
            }
        }
    }

    /**
     * Looks up one refer by exact url with a limit of "1"; a null or empty url returns null
     * without querying. Every exit closes the cursor, and any Throwable is logged and gives null.
     */
    override fun query(url: String?): ReferObject? {
        var cursor: Cursor? = null

        if (url.isNullOrEmpty()) return null

        try {
            cursor = mDBManager.query(AbsDataSource.getDingTalkDatabaseNameV2(), ReferEntry::class.java, "tb_offline_refer_map", DatabaseUtils.getColumnNames(ReferEntry::class.java),
                    COL_URL + "=?", arrayOf(url), null, "1")
            if (cursor == null) {
                AppLinkHandler.logInfo("ReferDBHelper queryByUniqueId(long) cursor return null, url=$url")
                return null
            }

            if (!cursor.moveToFirst()) {
                cursor.close()
                return null
            }

            val refer = readRow(cursor)
            cursor.close()
            return refer
        } catch (e: Throwable) {
            AppLinkHandler.logInfo("ReferDBHelper queryByUniqueId occur url=$url, error=" + e.message)
            cursor?.close()
            return null
        }

    }

    override fun queryAll(): List<ReferObject> {
        return loadAll()
    }

    /**
     * A null or empty url deletes nothing and returns 0; otherwise the count comes straight from
     * mDBManager.delete, with url as the bound argument.
     */
    override fun deleteByUrl(url: String?): Int {
        if (url.isNullOrEmpty()) return 0
        return mDBManager.delete(AbsDataSource.getDingTalkDatabaseNameV2(), ReferEntry::class.java, "tb_offline_refer_map", "${COL_URL}=?", arrayOf(url))
    }

    /**
     * Reads every row with no filter or order. A failure partway through logs, closes the cursor
     * and returns an empty list, dropping any rows already read.
     */
    private fun loadAll(): List<ReferObject> {
        var cursor: Cursor? = null
        try {
            cursor = mDBManager.query(AbsDataSource.getDingTalkDatabaseNameV2(), ReferEntry::class.java, "tb_offline_refer_map", DatabaseUtils.getColumnNames(ReferEntry::class.java), null, null, null, null)
            if (cursor == null) return emptyList()
            val list = mutableListOf<ReferObject>()
            while (cursor.moveToNext()) {
                val refer = readRow(cursor) ?: continue
                list.add(refer)
            }
            cursor.close()
            return list
        } catch (e: Exception) {
            AppLinkHandler.logInfo("ReferDBHelper query method error=" + e.message)
            cursor?.close()
        }

        return emptyList()
    }

    /**
     * A null where clause deletes every row in the table.
     */
    override fun clear() {
        mDBManager.delete(AbsDataSource.getDingTalkDatabaseNameV2(), ReferEntry::class.java, "tb_offline_refer_map", null, null)
    }

    private fun readRow(cursor: Cursor?): ReferObject? {
        if (cursor == null) return null
        val refer = ReferObject()
        refer.url = cursor.getString(getColumnIndexCached(cursor, COL_URL))
        refer.miniAppId = cursor.getString(getColumnIndexCached(cursor, COL_MINI_APP_ID))
        refer.time = cursor.getLong(getColumnIndexCached(cursor, COL_TIME))
        return refer
    }

    /**
     * Returns -1 for a null cursor. A column missing from the first cursor seen has
     * getColumnIndex's -1 stored, and that -1 is then reused for later cursors.
     */
    private fun getColumnIndexCached(cursor: Cursor?, columnName: String): Int {
        if (cursor == null) {
            AppLinkHandler.logInfo("ReferDBHelper getColumnIndex() cursor or column is null.")
            return -1
        }

        var index: Int? = referIndexMap[columnName]
        if (index == null) {
            index = cursor.getColumnIndex(columnName)
            referIndexMap[columnName] = index
        }

        return NumberParser.toInt(index)
    }

    companion object {

        private const val COL_URL = "url"
        private const val COL_MINI_APP_ID = "mini_app_id"
        private const val COL_TIME = "time"
    }
}
