/*
 * Maps repository objects to table rows. Subclasses convert between object and row and name the
 * key column, while toValues and readCursor copy the @DBColumn fields out to ContentValues and
 * back from a Cursor by type. DbDataSource writes rows with toValues and rebuilds them with
 * readCursor on new instances.
 */
package com.alibaba.dingtalk.datarepo.local.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;

import java.lang.reflect.Field;

/** A table row of a repository's objects: read from and written to its @DBColumn fields. */
public abstract class DbEntity<T> extends BaseTableEntry {

    /** The object the row holds. */
    public abstract T toObject();

    /** Fills the row from the object. */
    public abstract void fromObject(T object);

    /** The column that tells rows apart: a new row of the same key replaces the old one. */
    public abstract String keyColumn();

    public abstract String keyValue();

    /**
     * Converts by each value's runtime type: Long and Integer go in as long, Boolean as 1 or 0,
     * null as NULL and anything else as its toString. So a Double 2.5 is written as the text
     * "2.5".
     */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        for (Field f : columnFields(getClass())) {
            String name = f.getAnnotation(DBColumn.class).name();
            try {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Long || v instanceof Integer) {
                    values.put(name, ((Number) v).longValue());
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else {
                    values.put(name, v.toString());
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is written as NULL rather than failing the whole
                // row.
                values.putNull(name);
            }
        }
        return values;
    }

    /**
     * Sets fields by their declared type, reversing toValues: true written as 1 reads back as
     * true.
     */
    public void readCursor(Cursor cursor) {
        for (Field f : columnFields(getClass())) {
            int i = cursor.getColumnIndex(f.getAnnotation(DBColumn.class).name());
            // A column absent from the cursor or NULL in the row is skipped, so the field keeps
            // the value it had.
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            try {
                Class<?> t = f.getType();
                if (t == long.class || t == Long.class) {
                    f.set(this, cursor.getLong(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(this, cursor.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(this, cursor.getInt(i) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(this, cursor.getDouble(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(this, cursor.getFloat(i));
                } else {
                    // Every remaining declared type is read as text, which suits String fields.
                    f.set(this, cursor.getString(i));
                }
            } catch (IllegalAccessException ignored) {
                // not settable
            }
        }
    }
}
