/*
 * Reads and writes the rows of one entity class at one database path through DBManager, with the
 * table named by the class's @DBTable annotation. Queries build a where clause of placeholders or
 * take raw SQL, and each cursor becomes fresh entities filled by readCursor. Inserts write the
 * entity's toValues.
 */
package com.alibaba.dingtalk.datarepo.local.db;

import android.database.Cursor;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.impl.table.DBTable;
import com.alibaba.dingtalk.datarepo.local.DataCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** The rows of one entity class in one database. */
public final class DbDataSource {
    private final String dbPath;
    private final Class<? extends DbEntity<?>> entityClass;
    private final String table;

    public DbDataSource(String dbPath, Class<? extends DbEntity<?>> entityClass) {
        this.dbPath = dbPath;
        this.entityClass = entityClass;
        // The entity class must carry @DBTable, or getAnnotation gives null and construction
        // throws.
        this.table = entityClass.getAnnotation(DBTable.class).name();
    }

    public String getTable() {
        return table;
    }

    /** Rows whose columns equal the given values, all of them (AND) or any (OR). */
    public Collection<DbEntity<?>> queryByParams(Map<String, Object> params, DataCondition condition) {
        // One column=? term per entry, joined by the connective: {status=1, owner=ab} with OR
        // gives "status=? OR owner=?" and args ["1","ab"], in map order.
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (where.length() > 0) {
                where.append(condition == DataCondition.OR ? " OR " : " AND ");
            }
            where.append(e.getKey()).append("=?");
            args.add(String.valueOf(e.getValue()));
        }
        // An empty map gives a null where clause, so every row is returned.
        return query(DBManager.getInstance().query(dbPath, entityClass, table, null,
                where.length() == 0 ? null : where.toString(), args.toArray(new String[0]), null, null));
    }

    public Collection<DbEntity<?>> queryBySql(String sql, String[] args) {
        return query(DBManager.getInstance().queryRaw(dbPath, entityClass, sql, args));
    }

    public long insert(DbEntity<?> entity) {
        return DBManager.getInstance().insert(dbPath, entityClass, table, entity.toValues());
    }

    public int deleteByColumn(String column, String value) {
        return DBManager.getInstance().delete(dbPath, entityClass, table, column + "=?", new String[]{value});
    }

    /**
     * A null cursor gives an empty list. The cursor is closed in every case, even when making an
     * entity fails.
     */
    private List<DbEntity<?>> query(Cursor cursor) {
        List<DbEntity<?>> rows = new ArrayList<>();
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                DbEntity<?> row = entityClass.getDeclaredConstructor().newInstance();
                row.readCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            // A class without a usable no-argument constructor fails here with an unchecked error
            // naming it.
            throw new IllegalStateException("entity " + entityClass.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
