package unnamed;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The task island's entries in the app database; a type and id pair is unique, so storing it again
 * replaces it.
 */
public class PortalDataSource extends AbsDataSource {

    private volatile boolean indexed;

    private void ensureIndex() {
        if (!indexed) {
            // the query creates the entity's table first
            mDBManager.query(getDatabaseName(), PortalEntity.class, PortalEntity.TABLE_NAME,
                    new String[]{"id"}, null, null, null, "1").close();
            mDBManager.execRaw(getDatabaseName(), "CREATE UNIQUE INDEX IF NOT EXISTS idx_portal2_type_id ON "
                    + PortalEntity.TABLE_NAME + " (type, id)");
            indexed = true;
        }
    }

    /** How many entries are kept; -1 when the database can't be read. */
    public int getCount() {
        try {
            ensureIndex();
            Cursor cursor = mDBManager.query(getDatabaseName(), PortalEntity.class, PortalEntity.TABLE_NAME,
                    new String[]{"id"}, null, null, null, null);
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            TrackLogger.logError(e, "PortalDataSource.getCount");
            return -1;
        }
    }

    /** The entries, newest first; empty when the database can't be read. */
    public List<PortalItem> queryAll() {
        List<PortalItem> items = new ArrayList<>();
        try {
            ensureIndex();
            Cursor cursor = mDBManager.query(getDatabaseName(), PortalEntity.class, PortalEntity.TABLE_NAME,
                    null, null, null, "timestamp DESC", null);
            try {
                while (cursor.moveToNext()) {
                    items.add(PortalEntity.toModel(cursor));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            TrackLogger.logError(e, "PortalDataSource.queryAll");
        }
        return items;
    }
}
