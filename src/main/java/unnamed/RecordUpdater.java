/*
 * Accepts a new record list from any thread, copies it at once, and posts the copy to the main
 * thread. There the copy reaches the data store only if the activity is still alive.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.teleconf.data.TeleConfRecordObject;
import com.alibaba.android.teleconf.operation.ITeleConfRecordDataStore;

import java.util.ArrayList;
import java.util.List;

/** Hands a record list's new rows to its view on the main thread, while the page is alive. */
public class RecordUpdater {
    private final Activity activity;
    private final ITeleConfRecordDataStore store;

    public RecordUpdater(Activity activity, ITeleConfRecordDataStore store) {
        this.activity = activity;
        this.store = store;
    }

    public void update(List<TeleConfRecordObject> records) {
        // Copying on the caller's thread keeps later changes to the caller's list out of the
        // posted task. A null list becomes an empty one, so the store never gets null.
        final List<TeleConfRecordObject> copy = records == null ? new ArrayList<TeleConfRecordObject>() : new ArrayList<>(records);
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the task runs, not when it is posted, so a page that closed
                // in between gets nothing.
                if (ActivityUtils.isActivityAlive(activity)) {
                    store.setRecordList(copy);
                }
            }
        });
    }
}
