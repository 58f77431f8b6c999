// Stand-in for the database library's manager: opens one SQLite database per path (Android's
// SQLiteDatabase), creates each entry class's table (from @DBTable/@DBColumn) on first use, and runs
// queries and changes on it.
package com.alibaba.bee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.doraemon.Doraemon;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DBManager {

    private static final DBManager INSTANCE = new DBManager();

    private final Map<String, SQLiteDatabase> mDatabases = new ConcurrentHashMap<>();
    private final Set<String> mTables = ConcurrentHashMap.newKeySet();
    private final java.util.List<DBTableListener> mTableListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void registerTableListener(DBTableListener listener) {
        if (listener != null) {
            mTableListeners.add(listener);
        }
    }

    /** Runs SQL that returns nothing. */
    public void execRaw(String dbPath, String sql) {
        db(dbPath, null, null).execSQL(sql);
    }

    private DBManager() {
    }

    public static DBManager getInstance() {
        return INSTANCE;
    }

    public Cursor query(String dbPath, Class<?> entryClass, String table, String[] columns, String selection,
                        String[] selectionArgs, String orderBy, String limit) {
        return db(dbPath, entryClass, table).query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /** Raw SQL; the entry class's table is created first when it has a @DBTable name. */
    public Cursor queryRaw(String dbPath, Class<?> entryClass, String sql, String[] selectionArgs) {
        return db(dbPath, entryClass, null).rawQuery(sql, selectionArgs);
    }

    public int delete(String dbPath, Class<?> entryClass, String table, String where, String[] whereArgs) {
        return db(dbPath, entryClass, table).delete(table, where, whereArgs);
    }

    public long replace(String dbPath, Class<?> entryClass, String table, ContentValues values) {
        return db(dbPath, entryClass, table).replace(table, null, values);
    }

    public long insertWithOnConflict(String dbPath, Class<?> entryClass, String table, ContentValues values,
                                     int conflictAlgorithm) {
        return db(dbPath, entryClass, table).insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public long insert(String dbPath, Class<?> entryClass, String table, ContentValues values) {
        return db(dbPath, entryClass, table).insert(table, null, values);
    }

    public int update(String dbPath, Class<?> entryClass, String table, ContentValues values, String where,
                      String[] whereArgs) {
        return db(dbPath, entryClass, table).update(table, values, where, whereArgs);
    }

    public int updateWithOnConflict(String dbPath, Class<?> entryClass, String table, ContentValues values,
                                    String where, String[] whereArgs, int conflictAlgorithm) {
        return db(dbPath, entryClass, table).updateWithOnConflict(table, values, where, whereArgs, conflictAlgorithm);
    }

    public SQLiteStatement compileStatement(String dbPath, Class<?> entryClass, String sql) {
        return new SQLiteStatement(db(dbPath, entryClass, null).compileStatement(sql));
    }

    public void execSQL(String dbPath, String sql, Object[] args) {
        db(dbPath, null, null).execSQL(sql, args == null ? new Object[0] : args);
    }

    /** Runs the task inside one transaction; the callback (when given) runs after it succeeded. */
    public void execInTransaction(String dbPath, Runnable task, Runnable onSuccess) {
        SQLiteDatabase db = db(dbPath, null, null);
        db.beginTransaction();
        try {
            if (task != null) {
                task.run();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (onSuccess != null) {
            onSuccess.run();
        }
    }

    public void beginTransaction(String dbPath) {
        db(dbPath, null, null).beginTransaction();
    }

    public void setTransactionSuccessful(String dbPath) {
        db(dbPath, null, null).setTransactionSuccessful();
    }

    public void endTransaction(String dbPath) {
        db(dbPath, null, null).endTransaction();
    }

    public void close(String dbPath) {
        SQLiteDatabase db = mDatabases.remove(dbPath);
        if (db != null) {
            db.close();
        }
    }

    private SQLiteDatabase db(String dbPath, Class<?> entryClass, String table) {
        SQLiteDatabase db = mDatabases.get(dbPath);
        if (db == null) {
            synchronized (this) {
                db = mDatabases.get(dbPath);
                if (db == null) {
                    File file = new File(dbPath);
                    if (!file.isAbsolute()) {
                        Context ctx = Doraemon.getContext();
                        file = ctx != null ? ctx.getDatabasePath(dbPath) : file;
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    db = SQLiteDatabase.openOrCreateDatabase(file, null);
                    mDatabases.put(dbPath, db);
                }
            }
        }
        if (entryClass != null) {
            String name = table;
            if (name == null) {
                com.alibaba.bee.impl.table.DBTable t = entryClass.getAnnotation(com.alibaba.bee.impl.table.DBTable.class);
                name = t == null ? null : t.name();
            }
            if (name != null) {
                ensureTable(dbPath, db, entryClass, name);
            }
        }
        return db;
    }

    private void ensureTable(String dbPath, SQLiteDatabase db, Class<?> entryClass, String table) {
        String key = dbPath + "#" + table;
        if (mTables.contains(key)) {
            return;
        }
        synchronized (this) {
            if (mTables.contains(key)) {
                return;
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : BaseTableEntry.columnFields(entryClass)) {
                DBColumn c = f.getAnnotation(DBColumn.class);
                sql.append(", ").append(c.name()).append(' ').append(sqlType(f.getType()));
                if (!c.nullable()) {
                    sql.append(" NOT NULL");
                }
                if (c.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
            for (Field f : BaseTableEntry.columnFields(entryClass)) {
                DBColumn c = f.getAnnotation(DBColumn.class);
                if (!c.indexName().isEmpty()) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS " + c.indexName() + " ON " + table + " (" + c.name() + ")");
                }
            }
            mTables.add(key);
            for (DBTableListener l : mTableListeners) {
                l.onCreate(dbPath, table);
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }
}
