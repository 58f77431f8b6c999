/*
 * Reads and writes category rows in the tb_category_v2 table through DBManager, converting between
 * CategoryObject and table columns. Each method first asks IMDatabase for a readable or writable
 * database path and returns an empty, zero, null or false result when none is available. The
 * multi-row writes run inside one transaction and report 0 if any step throws. toContentValues
 * builds column values for single-row writes, toDBModel fills the entry used by the batch insert,
 * and fromCursor turns a row back into an object by column position.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.base.IMDatabase;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.categoryv2.CategoryEntryV2;
import com.alibaba.wukong.im.categoryv2.CategoryPermissionObject;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDb extends IMDatabase
{
    CategoryDb()
    {
    }

    /**
     * Returns every row ordered by sort_index ascending, and never null. Rows whose id
     * CategoryToolsV2 marks invalid are skipped. If reading throws partway, the rows read so far
     * are returned and the cursor is still closed.
     */
    protected static List<CategoryObject> queryAll()
    {
        List categories = new ArrayList();

        String dbPath = getReadableDatabase();
        if (dbPath == null) {
            LogManager.info("CategoryDsV2", "[DB] category db v2 not readable");
            return categories;
        }

        // A null projection selects all columns, which fromCursor then reads by position.
        Cursor cursor = DBManager.getInstance().query(dbPath, CategoryEntryV2.class, "tb_category_v2", null, null, null, "sort_index ASC ", null);
        if (cursor != null) {
            LogManager.info("CategoryDsV2", "[DB] category v2 query count:" + cursor.getCount());
            try {
                while (cursor.moveToNext()) {
                    CategoryObject category = (CategoryObject)fromCursor(cursor);
                    if (CategoryToolsV2.isInvalidCategoryId(category.id)) continue;

                    categories.add(category);
                }
            } catch (Exception e) {
                LogManager.error("CategoryDsV2", "[DB] queryAll category v2 err, " + e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return categories;
    }

    /**
     * Passing no where clause deletes every row.
     */
    public static void deleteAll()
    {
        String dbPath = getReadableDatabase();
        if (dbPath == null) {
            return;
        }
        int rowCount = DBManager.getInstance().delete(dbPath, CategoryEntryV2.class, "tb_category_v2", null, null);

        LogManager.info("CategoryDsV2", "[DB] deleteAll category v2:" + rowCount);
    }

    /**
     * Uses one compiled replace statement for all rows and clears its bindings after each execute,
     * so no value carries over to the next row. Returns the number of rows executed, or 0 if any
     * row throws; in that case setTransactionSuccessful is skipped before endTransaction.
     */
    protected static int batchInsert(List<CategoryObject> models)
    {
        String dbPath = getWritableDatabase();

        if ((dbPath == null) || (models == null) || (models.isEmpty()))
            return 0;
        int result = 0;
        DBManager.getInstance().beginTransaction(dbPath);
        SQLiteStatement statement = null;
        try {
            statement = DBManager.getInstance().compileStatement(dbPath, CategoryEntryV2.class, DatabaseUtils.getReplaceStatement(CategoryEntryV2.class, "tb_category_v2"));

            int defaultIndex = 0;

            for (CategoryObject model : models) {
                if (model != null) {
                    CategoryEntryV2 entry = new CategoryEntryV2();
                    // Null entries neither use up an index nor count: for [A, null, B], A gets
                    // index 1, B gets 2, and the result is 2.
                    defaultIndex++;

                    // The caller's object is changed here, which CategoryCache.batchInsert relies
                    // on when it caches the same objects.
                    model.index = defaultIndex;
                    toDBModel(model, entry);
                    entry.bindArgs(statement);
                    statement.execute();
                    statement.clearBindings();
                    result++;
                }
            }
            DBManager.getInstance().setTransactionSuccessful(dbPath);
        } catch (Exception e) {
            LogManager.error("CategoryDsV2", "[DB] batchInsert category v2 err, " + e.getMessage());
            result = 0;
        } finally {
            if (statement != null) {
                statement.close();
            }
            DBManager.getInstance().endTransaction(dbPath);
        }
        return result;
    }

    /**
     * Writes all columns of the model as a full row. Returns the database result, or 0 for no
     * database, a null model or id 0.
     */
    protected static long replace2(CategoryObject model)
    {
        String dbPath = getWritableDatabase();

        if ((dbPath == null) || (model == null)) {
            return 0L;
        }
        ContentValues cv = toContentValues(model, false);
        if (cv == null) {
            return 0L;
        }
        return DBManager.getInstance().replace(dbPath, CategoryEntryV2.class, "tb_category_v2", cv);
    }

    /**
     * Partial update keyed by category_id: only the fields that toContentValues includes in update
     * mode change, so zero or empty fields keep their stored values.
     */
    protected static int update2(CategoryObject model)
    {
        String dbPath = getWritableDatabase();

        if ((dbPath == null) || (model == null)) {
            return 0;
        }
        ContentValues cv = toContentValues(model, true);
        if (cv == null) {
            return 0;
        }
        return DBManager.getInstance().updateWithOnConflict(dbPath, CategoryEntryV2.class, "tb_category_v2", cv, "category_id=?", new String[] { String.valueOf(model.id) }, 4);
    }

    /**
     * Applies caller-supplied column values to the row with this id. Negative ids return 0; id 0
     * is not rejected by this check.
     */
    protected static int updateValues(long modelId, ContentValues values)
    {
        String dbPath = getWritableDatabase();

        if ((dbPath == null) || (modelId < 0L) || (values == null)) {
            return 0;
        }
        return DBManager.getInstance().updateWithOnConflict(dbPath, CategoryEntryV2.class, "tb_category_v2", values, "category_id=?", new String[] { String.valueOf(modelId) }, 4);
    }

    /**
     * Returns the first row with this id, or null when the id is not positive, no database is
     * available, no row matches or reading throws.
     */
    protected static CategoryObject queryById(long id)
    {
        if (id > 0L)
        {
            String dbPath = getReadableDatabase();

            if (dbPath == null) {
                return null;
            }
            // The explicit column list must keep the same order as the full-row query in queryAll,
            // because fromCursor reads fixed positions; the "0, 1" limit keeps only the first
            // match.
            Cursor cursor = DBManager.getInstance().query(dbPath, CategoryEntryV2.class, "tb_category_v2", DatabaseUtils.getColumnNames(CategoryEntryV2.class), "category_id=?", new String[] { String.valueOf(id) }, null, "0, 1");

            if (cursor == null) {
                return null;
            }
            try {
                if (cursor.moveToFirst()) {
                    CategoryObject category = fromCursor(cursor);

                    return category;
                }
            } catch (Exception e) {
                LogManager.error("CategoryDsV2", "[DB] queryByID category v2 err, " + e.getMessage() + " id=" + id);
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns true only when at least one row was removed. A missing row is logged as an error and
     * gives false.
     */
    protected static boolean deleteById(long id)
    {
        if (id > 0L)
        {
            String dbPath = getReadableDatabase();

            if (dbPath == null) {
                return false;
            }
            int result = DBManager.getInstance().delete(dbPath, CategoryEntryV2.class, "tb_category_v2", "category_id=?", new String[] { String.valueOf(id) });

            if (result <= 0) LogManager.error("CategoryDsV2", "[DB] deleteById category v2 err:" + result + " id=" + id);

            return result > 0;
        }
        return false;
    }

    /**
     * Writes sort_index from list position and sets model.index to match, so for [C, null, A], C
     * gets 1 and A gets 2. The result counts rows actually updated, so models with no stored row
     * add nothing. Any exception makes the result 0.
     */
    protected static int batchUpdateOrder(List<CategoryObject> models)
    {
        String dbPath = getWritableDatabase();
        if ((dbPath == null) || (null == models) || (models.isEmpty())) {
            return 0;
        }
        int rowCount = 0;
        DBManager.getInstance().beginTransaction(dbPath);
        try {
            int index = 0;
            // One ContentValues is reused and cleared for each row, so only sort_index is ever
            // written.
            ContentValues cv = new ContentValues();

            for (CategoryObject model : models) {
                if (model != null) {
                    model.index = (index + 1);
                    index++;

                    cv.clear();
                    cv.put("sort_index", Integer.valueOf(model.index));
                    int ret = DBManager.getInstance().update(dbPath, CategoryEntryV2.class, "tb_category_v2", cv, "category_id=?", new String[] { Long.toString(model.id) });

                    if (ret > 0) {
                        rowCount++;
                    }
                }
            }
            DBManager.getInstance().setTransactionSuccessful(dbPath);
        } catch (Exception e) {
            LogManager.error("CategoryDsV2", "[DB] batchOrder category v2 err, " + e.getMessage());
            rowCount = 0;
        } finally {
            DBManager.getInstance().endTransaction(dbPath);
        }
        return rowCount;
    }

    /**
     * Like batchUpdateOrder, but keyed by ids and without changing any objects. For [7, null, 3],
     * id 7 gets sort_index 1 and id 3 gets 2, because null ids do not advance the counter.
     */
    protected static int batchUpdateOrderByIds(List<Long> categoryIds) {
        String dbPath = getWritableDatabase();
        if ((dbPath == null) || (null == categoryIds) || (categoryIds.isEmpty())) {
            return 0;
        }

        int rowCount = 0;

        DBManager.getInstance().beginTransaction(dbPath);
        try
        {
            int index = 1;
            ContentValues cv = new ContentValues();

            for (Long id : categoryIds) {
                if (id != null) {
                    cv.clear();
                    cv.put("sort_index", Integer.valueOf(index++));
                    int ret = DBManager.getInstance().update(dbPath, CategoryEntryV2.class, "tb_category_v2", cv, "category_id=?", new String[] { Long.toString(id.longValue()) });

                    if (ret > 0) {
                        rowCount++;
                    }
                }
            }

            DBManager.getInstance().setTransactionSuccessful(dbPath);
        } catch (Exception e) {
            LogManager.error("CategoryDsV2", "[DB] batchOrder categoryByIds v2 err, " + e.getMessage());
            rowCount = 0;
        } finally {
            DBManager.getInstance().endTransaction(dbPath);
        }
        return rowCount;
    }

    /**
     * Sets too_long_2_sync to 1 for this id; nothing in this class sets it back to 0.
     */
    protected static int markTooLong2Sync(long id)
    {
        String dbPath = getWritableDatabase();
        if ((dbPath == null) || (id <= 0L)) {
            return 0;
        }

        ContentValues cv = new ContentValues();
        cv.put("too_long_2_sync", Integer.valueOf(1));

        return DBManager.getInstance().updateWithOnConflict(dbPath, CategoryEntryV2.class, "tb_category_v2", cv, "category_id=?", new String[] { String.valueOf(id) }, 4);
    }

    /**
     * Returns null for a null category or id 0, which callers turn into a 0 result. In insert mode
     * every column except too_long_2_sync is written. In update mode zero and empty fields are
     * left out so the stored values survive. status is always written, so a status of 0 does
     * overwrite, and permission is written only when present.
     */
    private static ContentValues toContentValues(CategoryObject category, boolean isUpdate)
    {
        ContentValues cv = null;
        if ((category == null) || (category.id == 0L)) {
            return null;
        }
        cv = new ContentValues();

        if (isUpdate) {
            cv.put("category_id", Long.valueOf(category.id));

            if (!TextUtils.isEmpty(category.title)) {
                cv.put("title", category.title);
            }
            if (category.createAt != 0L) {
                cv.put("create_time", Long.valueOf(category.createAt));
            }
            if (category.modifiedAt != 0L) {
                cv.put("modified_time", Long.valueOf(category.modifiedAt));
            }
            if (category.index != 0) {
                cv.put("sort_index", Integer.valueOf(category.index));
            }
            if (category.conversationCount != 0) {
                cv.put("conversation_count", Integer.valueOf(category.conversationCount));
            }
            if (category.type != 0) {
                cv.put("type", Integer.valueOf(category.type));
            }

            cv.put("status", Integer.valueOf(category.status));
            if (category.permissionObject != null) {
                cv.put("permission", Integer.valueOf(category.permissionObject.toDbEntry()));
            }
        } else {
            cv.put("category_id", Long.valueOf(category.id));
            cv.put("title", category.title);
            cv.put("create_time", Long.valueOf(category.createAt));
            cv.put("modified_time", Long.valueOf(category.modifiedAt));
            cv.put("sort_index", Integer.valueOf(category.index));
            cv.put("conversation_count", Integer.valueOf(category.conversationCount));
            cv.put("type", Integer.valueOf(category.type));
            cv.put("status", Integer.valueOf(category.status));
            if (category.permissionObject != null) {
                cv.put("permission", Integer.valueOf(category.permissionObject.toDbEntry()));
            }
        }

        return cv;
    }

    /**
     * Reads fixed column positions 1 to 10 and ignores position 0, so it depends on the table's
     * column order. tooLong2Sync is true only when the stored value is exactly 1. The permission
     * integer is turned back into an object by CategoryPermissionObject.fromCursor.
     */
    private static CategoryObject fromCursor(Cursor cursor) {
        CategoryObject category = new CategoryObject();
        category.id = cursor.getLong(1);
        category.title = cursor.getString(2);
        category.createAt = cursor.getLong(3);
        category.modifiedAt = cursor.getLong(4);
        category.index = cursor.getInt(5);

        int toSync = cursor.getInt(6);

        if (toSync == 1) {
            category.tooLong2Sync = true;
        }
        else {
            category.tooLong2Sync = false;
        }

        category.conversationCount = cursor.getInt(7);
        category.type = cursor.getInt(8);
        category.status = cursor.getInt(9);
        int permissionEntry = cursor.getInt(10);

        category.permissionObject = CategoryPermissionObject.fromCursor(permissionEntry);

        return category;
    }

    /**
     * Does nothing for a null category. A missing permission object is stored as 0, and
     * tooLong2Sync is stored as 1 or 0.
     */
    private static void toDBModel(CategoryObject category, CategoryEntryV2 dbModel)
    {
        if (category != null)
        {
            dbModel.categoryId = category.id;
            dbModel.title = category.title;
            dbModel.createTime = category.createAt;
            dbModel.modifiedTime = category.modifiedAt;
            dbModel.index = category.index;
            dbModel.tooLong2Sync = (category.tooLong2Sync ? 1 : 0);
            dbModel.conversationCount = category.conversationCount;
            dbModel.type = category.type;
            dbModel.status = category.status;
            if (category.permissionObject != null)
                dbModel.permission = category.permissionObject.toDbEntry();
            else
                dbModel.permission = 0;
        }
    }
}
