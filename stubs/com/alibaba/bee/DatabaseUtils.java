// Stand-in for the database library's SQL helpers built from an entry class's @DBColumn fields.
package com.alibaba.bee;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;

import java.lang.reflect.Field;
import java.util.List;

public final class DatabaseUtils {

    private static final String[] CONFLICT = {"", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE"};

    private DatabaseUtils() {
    }

    /** "_id" followed by the entry's columns in order. */
    public static String[] getColumnNames(Class<?> entryClass) {
        List<Field> fields = BaseTableEntry.columnFields(entryClass);
        String[] names = new String[fields.size() + 1];
        names[0] = "_id";
        for (int i = 0; i < fields.size(); i++) {
            names[i + 1] = fields.get(i).getAnnotation(DBColumn.class).name();
        }
        return names;
    }

    public static String getReplaceStatement(Class<?> entryClass, String table) {
        return getInsertWithOnConflict(entryClass, table, 5);
    }

    /** INSERT with the conflict rule numbered as SQLiteDatabase.CONFLICT_* (0..5), one ? per column. */
    public static String getInsertWithOnConflict(Class<?> entryClass, String table, int conflictAlgorithm) {
        List<Field> fields = BaseTableEntry.columnFields(entryClass);
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            if (cols.length() > 0) {
                cols.append(',');
                marks.append(',');
            }
            cols.append(f.getAnnotation(DBColumn.class).name());
            marks.append('?');
        }
        String conflict = conflictAlgorithm >= 0 && conflictAlgorithm < CONFLICT.length ? CONFLICT[conflictAlgorithm] : "";
        return "INSERT" + conflict + " INTO " + table + " (" + cols + ") VALUES (" + marks + ")";
    }
}
