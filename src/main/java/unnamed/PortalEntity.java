/*
 * Maps a task-island entry between three forms: the in-memory PortalItem, this annotated table
 * row, and the ContentValues and Cursor used for database writes and reads. fromModel and
 * toContentValues turn a null input into a null result. toModel expects a cursor positioned on a
 * row of this table. Every column is copied under the same name in each direction, so a column
 * added here must also be added to all three methods.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A task-island entry as a row of "tb_dt_portal2"; one row per type and id.
 */
@DBTable(name = PortalEntity.TABLE_NAME)
public class PortalEntity extends BaseTableEntry {
    public static final String TABLE_NAME = "tb_dt_portal2";

    /**
     * Type and id are declared non-nullable, and the data source's unique index on (type, id)
     * makes the pair the row's identity.
     */
    @DBColumn(name = "type", nullable = false, sort = 1)
    public String type;
    @DBColumn(name = "id", nullable = false, sort = 2)
    public String id;
    @DBColumn(name = "title", sort = 3)
    public String title;
    @DBColumn(name = "content", sort = 4)
    public String content;
    @DBColumn(name = "icon", sort = 5)
    public String icon;
    @DBColumn(name = "extension", sort = 6)
    public String extension;
    /**
     * A primitive long, so an entry with no time set is stored as 0, never null. The data source
     * orders its reads by this column, newest first.
     */
    @DBColumn(name = "timestamp", sort = 7)
    public long timestamp;

    public static PortalEntity fromModel(PortalItem item) {
        if (item == null) {
            return null;
        }
        PortalEntity entity = new PortalEntity();
        entity.type = item.type;
        entity.id = item.id;
        entity.title = item.title;
        entity.content = item.content;
        entity.icon = item.icon;
        entity.extension = item.extension;
        entity.timestamp = item.timestamp;
        return entity;
    }

    public static ContentValues toContentValues(PortalEntity entity) {
        if (entity == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("type", entity.type);
        values.put("id", entity.id);
        values.put("title", entity.title);
        values.put("content", entity.content);
        values.put("icon", entity.icon);
        values.put("extension", entity.extension);
        values.put("timestamp", entity.timestamp);
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
     * cursor must carry all seven columns. queryAll passes null as its column list, which selects
     * them all.
     */
    static PortalItem toModel(Cursor cursor) {
        PortalItem item = new PortalItem();
        item.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        item.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        item.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        item.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
        item.extension = cursor.getString(cursor.getColumnIndexOrThrow("extension"));
        item.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
        return item;
    }
}
