/*
 * A Runnable that rewrites the whole REALM_EXTENSION_APP table: it deletes every row, then inserts
 * each entity from the list. Each insert that succeeds is counted in an AtomicInteger shared with
 * the caller. The caller runs the task inside execInTransaction, then compares the counter with
 * the list size to decide whether the save succeeded.
 */
package unnamed;

import android.content.ContentValues;

import com.alibaba.android.rimet.realm.variant.dao.RealmExtensionEntity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class RealmExtensionInsertTask implements Runnable {
    final RealmExtensionDataSource dataSource;
    final List entities;
    /**
     * Incremented once per successful insert and read by the caller after run returns, so a
     * partial write shows as a count below the list size.
     */
    final AtomicInteger successCount;

    public RealmExtensionInsertTask(RealmExtensionDataSource dataSource, List list, AtomicInteger integer) {
        this.dataSource = dataSource;
        this.entities = list;
        this.successCount = integer;
    }

    @Override
    public final void run() {
        // Exceptions are logged and not rethrown, so a failure partway through leaves the counter
        // short instead of escaping the transaction call.
        try {
            // 先删除
            this.dataSource.deleteAllExtensions();
            // 再全量插入
            if (!CollectionUtils.isEmpty(this.entities)) {
                Iterator iterator = this.entities.iterator();
                while (iterator.hasNext()) {
                    RealmExtensionEntity realmExtensionEntity = (RealmExtensionEntity) iterator.next();
                    // Null entries are skipped and never counted.
                    if (realmExtensionEntity != null) {
                        ContentValues contentValues = realmExtensionEntity.toContentValues();
                        long replaceRows = this.dataSource.mDBManager.insert(this.dataSource.getDatabaseName(), RealmExtensionEntity.class, "REALM_EXTENSION_APP", contentValues);
                        // Only a positive return counts as saved; any other value is logged with
                        // the entity's app_id.
                        if (replaceRows > 0) {
                            this.successCount.incrementAndGet();
                        } else {
                            VariantLogger.log("variant", StringUtils.concat(new Object[]{"REPLACE FAILED!!!!", contentValues.get("app_id")}));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VariantLogger.log("variant", StringUtils.concat(new String[]{"replaceByGroup app exception ", e.getMessage()}));
        }
    }
}
