// Stand-in for the database library's row base class: reads its @DBColumn fields (ordered by sort) to
// bind them to a statement, and resets them.
package com.alibaba.bee.impl.table;

import com.alibaba.bee.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseTableEntry {

    /** The @DBColumn fields of an entry class, ordered by sort. */
    public static List<Field> columnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(DBColumn.class) != null && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return Integer.compare(a.getAnnotation(DBColumn.class).sort(), b.getAnnotation(DBColumn.class).sort());
            }
        });
        return fields;
    }

    /** Binds the column values in column order, starting at index 1. */
    public void bindArgs(SQLiteStatement statement) {
        int i = 1;
        for (Field f : columnFields(getClass())) {
            Object v;
            try {
                v = f.get(this);
            } catch (IllegalAccessException e) {
                v = null;
            }
            if (v == null) {
                statement.bindNull(i);
            } else if (v instanceof Boolean) {
                statement.bindLong(i, (Boolean) v ? 1 : 0);
            } else if (v instanceof Float || v instanceof Double) {
                statement.bindDouble(i, ((Number) v).doubleValue());
            } else if (v instanceof Number) {
                statement.bindLong(i, ((Number) v).longValue());
            } else if (v instanceof byte[]) {
                statement.bindBlob(i, (byte[]) v);
            } else {
                statement.bindString(i, v.toString());
            }
            i++;
        }
    }

    /** Resets every column field to its default (null, 0, false). */
    public void clear() {
        for (Field f : columnFields(getClass())) {
            try {
                Class<?> t = f.getType();
                if (!t.isPrimitive()) {
                    f.set(this, null);
                } else if (t == boolean.class) {
                    f.setBoolean(this, false);
                } else if (t == long.class) {
                    f.setLong(this, 0L);
                } else if (t == int.class) {
                    f.setInt(this, 0);
                } else if (t == double.class) {
                    f.setDouble(this, 0d);
                } else if (t == float.class) {
                    f.setFloat(this, 0f);
                } else if (t == short.class) {
                    f.setShort(this, (short) 0);
                } else if (t == byte.class) {
                    f.setByte(this, (byte) 0);
                }
            } catch (IllegalAccessException ignored) {
                // not settable
            }
        }
    }
}
