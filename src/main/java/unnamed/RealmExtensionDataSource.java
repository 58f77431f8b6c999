/*
 * Reads and clears the REALM_EXTENSION_APP table through the inherited database manager, holding
 * the flat extension rows that the insert task writes and the manager reloads. Deleting returns
 * the removed row count, and querying turns each cursor row into one entity.
 */
package unnamed;

import android.database.Cursor;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.android.rimet.realm.variant.dao.RealmExtensionEntity;

import java.util.ArrayList;
import java.util.List;

public final class RealmExtensionDataSource extends AbsDataSource {
    public final int deleteAllExtensions() {
        // Passing null as the where clause and its arguments matches every row, so the count is
        // the full table size before the delete.
        int count = this.mDBManager.delete(this.getDatabaseName(), RealmExtensionEntity.class, "REALM_EXTENSION_APP", null, null);
        VariantLogger.log("variant", StringUtils.concat(new Object[]{"delete all extension, cnt= ", count}));
        return count;
    }

    /**
     * Returns an empty list when the cursor is null and a filled list otherwise. Returns null when
     * the query or row mapping throws. In each case the finally block closes any cursor that was
     * opened.
     */
    public final List<RealmExtensionEntity> queryAllExtensions() {
        List result = new ArrayList();
        Cursor cursor = null;

        try {
            cursor = this.mDBManager.query(this.getDatabaseName(), RealmExtensionEntity.class, "REALM_EXTENSION_APP", null, null, null, null, null);
            if (cursor != null) {
                cursor.getCount();
                while (cursor.moveToNext()) {
                    RealmExtensionEntity entity = new RealmExtensionEntity();
                    entity.fillWithCursor(cursor);
                    result.add(entity);
                }
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            VariantLogger.log("variant", StringUtils.concat(new String[]{"queryAll app exception ", e.getMessage()}));
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return null;
    }
}
