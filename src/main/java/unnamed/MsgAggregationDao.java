/*
 * Stores and reads message aggregation rows in the aggregation_msg table and turns them into
 * AggregationRecord objects through fromCursor. Each method first obtains a database handle from
 * IMDatabase; writes throw WKException when no writable handle exists, while reads return null or
 * an empty list. Both insert methods run inside a DBManager transaction that is ended in finally.
 * Reads build where clauses on aggregationId, msgCreateAt and mid and order by msgCreateAt, so
 * paging and neighbor lookups move through an aggregation in time order.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.aggregation.MsgAggregationDBEntry;
import com.alibaba.wukong.im.base.IMDatabase;
import com.alibaba.wukong.im.base.WKException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class MsgAggregationDao extends IMDatabase
{
    /**
     * 消息聚合表名
     */
    private static final String TABLE_MSG_AGGREGATION = "aggregation_msg";

    /**
     * maxCount is the page size used when queryPage gets a limit of zero or less, and the initial
     * list capacity in queryList; it is static and not final, so changing it affects every later
     * query.
     */
    static final class Limits
    {
        private Limits()
        {
        }

        /**
         * 查询返回单次消息列表的最大记录数
         */
        static int maxCount = 20;
    }

    /**
     * 插入给定聚合id下的消息聚合记录
     *
     * @param aggregationId 聚合id
     * @param records       参与聚合的消息记录列表
     * @return 实际插入成功的记录数
     */
    static int insertAll(String aggregationId, List<AggregationRecord> records) throws WKException
    {
        final String db = getWritableDatabase();
        if (db == null)
        {
            throw new WKException("database not writable");
        }

        // The writable check comes first, so an unavailable database throws even for empty input;
        // empty records or an empty id then return 0 without opening a transaction.
        if (CollectionUtils.isEmpty(records) || TextUtils.isEmpty(aggregationId))
        {
            return 0;
        }

        int count = 0;
        DBManager.getInstance().beginTransaction(db);
        try
        {
            // 插入
            ContentValues values = new ContentValues();
            for (AggregationRecord item : records)
            {
                if (item == null)
                {
                    continue;
                }

                // 使用ContentValues写法
                if (item != null)
                {
                    // 填充待写入的字段
                    values.put("aggregationId", aggregationId);
                    values.put("cid", item.cid);
                    values.put("mid", item.mid);
                    values.put("msgCreateAt", item.messageCreateAt);
                    values.put("gap", item.gapMode);
                }

                // Each row is stored under the aggregationId argument rather than the record's own
                // field, and replace is used so a conflicting row supersedes the existing one
                // instead of failing; only a positive row id counts toward the result.
                long ret = DBManager.getInstance().replace(db, MsgAggregationDBEntry.class, TABLE_MSG_AGGREGATION, values);
                if (ret > 0)
                { // bInsert success
                    ++count;
                }

                // The same ContentValues is reused, so it is cleared before the next record.
                values.clear();
            }

            // Success is marked only after every record was written; if a replace throws, this
            // line is skipped and endTransaction runs without the success mark.
            DBManager.getInstance().setTransactionSuccessful(db);
        }
        finally
        {
            DBManager.getInstance().endTransaction(db);
        }

        return count;
    }

    /**
     * 批量插入给定聚合id下的消息聚合记录
     *
     * @param aggregationId 聚合id
     * @param records       参与聚合的消息记录列表
     */
    static List<AggregationRecord> insertBatch(String aggregationId, Collection<AggregationRecord> records) throws WKException
    {
        final String db = getWritableDatabase();
        if (db == null)
        {
            throw new WKException("database not writable");
        }

        // Unlike insertAll, a null collection or empty id returns null, while an empty collection
        // returns an empty list.
        if (records == null || TextUtils.isEmpty(aggregationId))
        {
            return null;
        }
        SQLiteStatement statement = null;
        // The insert SQL is built once from the entry class, compiled once below, and then rebound
        // for each record.
        final String sql = DatabaseUtils.getInsertWithOnConflict(MsgAggregationDBEntry.class, TABLE_MSG_AGGREGATION,
                4);

        List<AggregationRecord> afterInsert = new ArrayList<>();
        DBManager.getInstance().beginTransaction(db);
        try
        {
            // 插入
            long ret;
            statement = DBManager.getInstance().compileStatement(db, MsgAggregationDBEntry.class, sql);
            final MsgAggregationDBEntry entry = new MsgAggregationDBEntry();
            for (AggregationRecord item : records)
            {
                if (item == null)
                {
                    continue;
                }

                // Here each row takes its aggregationId from the record itself; the aggregationId
                // argument is only checked and logged.
                entry.aggregationId = item.aggregationId;
                entry.cid = item.cid;
                entry.mid = item.mid;
                entry.messageCreateAt = item.messageCreateAt;
                entry.gapMode = item.gapMode;
                entry.bindArgs(statement);
                ret = statement.executeInsert();
                // Bindings and the shared entry are cleared after each row so values from one
                // record can't carry over into the next.
                statement.clearBindings();
                entry.clear();

                // Only records whose insert returned a positive row id are returned, so callers
                // learn which ones were actually written.
                if (ret > 0)
                { // bInsert success
                    afterInsert.add(item);
                }
            }

            LogManager.info("MsgAggregationDB", "bInsert success aggregationId=" + aggregationId
                    + "params sz=" + CollectionUtils.size(records) + ", ret sz=" + afterInsert.size());

            DBManager.getInstance().setTransactionSuccessful(db);
        }
        finally
        {
            // The statement is closed before the transaction ends, including when an insert
            // throws.
            if (statement != null)
            {
                statement.close();
            }
            DBManager.getInstance().endTransaction(db);
        }

        return afterInsert;
    }

    /**
     * 按消息id移除消息聚合记录（aggregationId仅用于校验与日志）
     *
     * @param aggregationId 消息聚合id
     * @param mid           记录id
     * @return 移除成功的记录数
     */
    static int removeByMid(String aggregationId, long mid) throws WKException
    {
        // Returns -1 for an empty id before the database is touched; the delete itself matches mid
        // alone, so a row with that mid is removed from any aggregation.
        if (TextUtils.isEmpty(aggregationId))
        {
            return -1;
        }

        final String db = getWritableDatabase();
        if (db == null)
        {
            throw new WKException("database not writable");
        }

        try
        {
            return DBManager.getInstance().delete(db, MsgAggregationDBEntry.class, TABLE_MSG_AGGREGATION, "mid=?", new String[] { Long.toString(mid) });
        }
        catch (Throwable e)
        {
            // Delete failures are logged and turned into -1, the same value an empty id gives.
            LogManager.error("MsgAggregationDB", "remove fail, aggregationId:" + aggregationId + ", mid:" + mid);
        }
        return -1;
    }
    /**
     * 移除给定聚合id下的全部消息记录
     *
     * @param aggregationId 消息聚合id
     * @return 移除成功的记录数
     */
    public static int removeByAggregationId(String aggregationId) throws WKException
    {
        if (TextUtils.isEmpty(aggregationId))
        {
            return -1;
        }

        final String db = getWritableDatabase();
        if (db == null)
        {
            throw new WKException("database not writable");
        }

        try
        {
            // Deletes every row of the aggregation; a failing delete is logged and reported as -1,
            // and an empty id also gives -1.
            return DBManager.getInstance().delete(db, MsgAggregationDBEntry.class, TABLE_MSG_AGGREGATION, "aggregationId=?", new String[] { aggregationId });
        }
        catch (Throwable e)
        {
            LogManager.error("MsgAggregationDB", "remove fail, aggregationId:" + aggregationId);
        }
        return -1;
    }

    /**
     * 分页查询给定消息聚合id下的消息聚合记录
     *
     * @param aggregationId          消息聚合id
     * @param msgCreatAt             基准消息，null表示从最早（sort为true）或最新（sort为false）的记录开始
     * @param limit                  返回记录数限制，每页的记录数
     * @param sort                   查询方向，true表示向更新方向，false表示向更早方向
     */
    static List<AggregationRecord> queryPage(String aggregationId, Message msgCreatAt, int limit, boolean sort)
    {
        final String db = getReadableDatabase();

        if (db == null || TextUtils.isEmpty(aggregationId))
        {
            return new ArrayList<>();
        }

        long createAtValue = 0; // 分页时的基准查询时间
        long midValue = 0; // 去除反向第一条数据，按照消息id来去除

        // 入参非空情况下正常计算
        if (msgCreatAt != null)
        {
            // A base message supplies both the time bound and the mid to exclude, so the base
            // itself isn't returned again even though the bound is inclusive.
            createAtValue = msgCreatAt.createdAt();
            midValue = msgCreatAt.messageId();
        }
        else // 入参空时，正向是从0开始，反向从long最大值开始
        {
            // Without a base message, paging toward newer rows starts from time 0 and toward older
            // rows from Long.MAX_VALUE, with mid 0 as the excluded id.
            if (!sort)
            {
                createAtValue = Long.MAX_VALUE;
            }
        }

        // 根据入参不同动态组装查询参数
        try
        {
            List<String> argsList = new ArrayList<>();
            StringBuilder whereBuf = new StringBuilder(64).append("aggregationId=?");
            argsList.add(aggregationId);
            whereBuf.append(" AND ").append(sort ? "msgCreateAt>=?" : "msgCreateAt<=?").toString();
            argsList.add(String.valueOf(createAtValue));
            whereBuf.append(" AND mid!=?");
            argsList.add(String.valueOf(midValue));
            // 0 表示偏移位置, limit 表示查询条数
            String orderByLimit = new StringBuilder(16).append("0, ")
                    .append(limit <= 0 ? Limits.maxCount : limit).toString();

            // 按参考时间排序
            String orderBy = new StringBuilder(32)
                    .append("msgCreateAt").append(sort ? " ASC" : " DESC")
                    .toString();

            // For example, a base at createdAt 1000 with mid 7, sort false and limit 0 selects
            // rows of the aggregation with msgCreateAt<=1000 and mid!=7, newest first, capped at
            // 20. It then reverses them so the page comes back oldest first; any exception yields
            // an empty list.
            return queryList(db, TABLE_MSG_AGGREGATION, whereBuf.toString(), argsList.toArray(new String[0]), orderBy, orderByLimit, !sort);
        }
        catch (Exception ignored)
        {
        }

        return new ArrayList<>();
    }

    /**
     * 查询给定聚合id下指定记录id的消息聚合记录
     *
     * @param aggregationId 消息聚合id
     * @param mid           记录id
     * @return 查询成功的聚合记录
     */
    static AggregationRecord queryByMid(String aggregationId, long mid)
    {
        if (TextUtils.isEmpty(aggregationId))
        {
            return null;
        }

        final String db = getReadableDatabase();
        if (db == null)
        {
            return null;
        }

        List<AggregationRecord> records = queryList(db, TABLE_MSG_AGGREGATION, "aggregationId=? AND mid=?",
                new String[] { aggregationId, String.valueOf(mid) }, null, "0, 1", false);
        // The query is capped at one row, so a match gives exactly one record and anything else
        // gives null.
        if (records.size() == 1)
        {
            return records.get(0);
        }

        return null;
    }

    /**
     * Returns one record per aggregation, newest aggregation first. SQLite fills the bare columns
     * of such a grouped query from the row holding the maximum, and fromCursor reads columns by
     * position 1 to 5, so the extra MAX column appended after SELECT * is never read. The list is
     * created only when a row exists, so the result is null both without a database and without
     * rows.
     */
    static List<AggregationRecord> queryLatestPerAggregation()
    {
        final String db = getReadableDatabase();
        if (db == null)
        {
            return null;
        }

        List<AggregationRecord> records = null;
        Cursor cursor = DBManager.getInstance().queryRaw(db, MsgAggregationDBEntry.class,
                "SELECT *, MAX(msgCreateAt) FROM " + TABLE_MSG_AGGREGATION + " GROUP BY aggregationId ORDER BY msgCreateAt DESC",
                null);
        if (cursor != null)
        {
            try
            {
                while (cursor.moveToNext())
                {
                    if (records == null)
                    {
                        records = new ArrayList<>();
                    }
                    records.add(fromCursor(cursor));
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return records;
    }

    /**
     * 查询给定聚合id下最新的消息聚合记录
     *
     * @param aggregationId 消息聚合id
     * @return 最新的聚合记录
     */
    public static AggregationRecord queryLatestByAggregationId(String aggregationId)
    {
        if (TextUtils.isEmpty(aggregationId))
        {
            return null;
        }

        final String db = getReadableDatabase();
        if (db == null)
        {
            return null;
        }

        final String[] whereArgs = { aggregationId };

        // Sorting by msgCreateAt descending with a limit of 0, 1 yields the single newest row;
        // null comes back when the aggregation has no rows.
        Cursor cursor =
                DBManager.getInstance().query(db, MsgAggregationDBEntry.class, TABLE_MSG_AGGREGATION, DatabaseUtils.getColumnNames(MsgAggregationDBEntry.class),
                        "aggregationId=?", whereArgs, "msgCreateAt DESC", "0, 1");

        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    return fromCursor(cursor);
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 查询记录
     *
     * @return 查询记录
     */
    private static List<AggregationRecord> queryList(String db, String table, String selection, String[] selectionArgs,
                                                     String orderBy, String limit, boolean needReverse)
    {
        // Rows arrive in the query's order and are reversed in place when needReverse is set; a
        // null cursor gives an empty list, never null.
        List<AggregationRecord> items = new ArrayList<>(Limits.maxCount);
        Cursor cursor = DBManager.getInstance().query(db, MsgAggregationDBEntry.class, table,
                DatabaseUtils.getColumnNames(MsgAggregationDBEntry.class), selection, selectionArgs, orderBy, limit);
        if (cursor != null)
        {
            try
            {
                // 循环cursor，组装List后返回
                while (cursor.moveToNext())
                {
                    items.add(fromCursor(cursor));
                }

                if (needReverse)
                {
                    Collections.reverse(items);
                }
            }
            finally
            {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * 查找指定记录的相邻记录
     *
     * @param aggregationId 消息聚合id
     * @param record        要查找的源记录
     * @param dist          相邻距离，>0-后面第几个，<0-前面第几个
     * @return 指定的相邻记录
     */
    static AggregationRecord queryNeighbor(String aggregationId, AggregationRecord record, int dist)
    {
        if (TextUtils.isEmpty(aggregationId) || record == null)
        {
            return null;
        }

        final String db = getReadableDatabase();
        if (db == null)
        {
            return null;
        }

        // A distance of 0 returns the source record itself, but only after the id, record and
        // database checks pass.
        if (dist == 0)
        {
            return record;
        }

        int count = Math.abs(dist);
        String whereClause;
        String orderBy;
        if (dist > 0)
        {
            // The bound is inclusive, so rows sharing the source's msgCreateAt count on either
            // side. The source itself is excluded by mid. The filter is limited to aggregationId.
            whereClause = "aggregationId=? AND msgCreateAt>=? AND mid!=?";
            orderBy = "msgCreateAt ASC";
        }
        else
        {
            whereClause = "aggregationId=? AND msgCreateAt<=? AND mid!=?";
            orderBy = "msgCreateAt DESC";
        }
        String[] selectionArgs = new String[] { aggregationId, Long.toString(record.messageCreateAt),
                Long.toString(record.mid) };
        String limit = "0, " + count;

        Cursor cursor = DBManager.getInstance().query(db, MsgAggregationDBEntry.class,
                TABLE_MSG_AGGREGATION, DatabaseUtils.getColumnNames(MsgAggregationDBEntry.class),
                whereClause, selectionArgs, orderBy, limit);
        if (cursor != null)
        {
            try
            {
                // Example: dist -3 fetches up to three rows at or before the source time, newest
                // first, and returns the third only if exactly three came back; fewer neighbors
                // give null.
                if (cursor.getCount() == count && cursor.moveToLast())
                {
                    return fromCursor(cursor);
                }
            }
            finally
            {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 按消息id更新消息聚合记录（aggregationId仅用于校验）
     *
     * @param aggregationId 聚合id
     * @param mid           消息id
     * @param values        待更新的数据
     * @return 更新成功的记录条数
     */
    static int updateByMid(String aggregationId, long mid, ContentValues values)
    {
        final String db = getWritableDatabase();
        if (db == null || TextUtils.isEmpty(aggregationId))
        {
            return 0;
        }

        // Like removeByMid, the update matches mid alone; a missing database or empty id returns 0
        // instead of throwing.
        return DBManager.getInstance().update(db, MsgAggregationDBEntry.class, TABLE_MSG_AGGREGATION, values, "mid=?",
                new String[] { Long.toString(mid) });
    }

    /**
     * 由Cursor类构建AggregationRecord
     *
     * @param cursor 数据库Cursor
     * @return 消息实体AggregationRecord
     */
    private static AggregationRecord fromCursor(Cursor cursor)
    {
        // Column positions 1 to 5 are read as aggregationId, cid, mid, creation time and gap, so
        // this depends on the column order of the queries above.
        return new AggregationRecord(cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4), cursor.getInt(5));
    }
}
